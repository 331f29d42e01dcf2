/* Stand-in for GEF (org.eclipse.gef.tools): connection creation by clicks, written for this project, not the real library. */
package org.eclipse.gef.tools;

import org.eclipse.gef.requests.CreationFactory;

/** Creates a connection: click the source, then click the target (or drag from source to target). */
public class ConnectionCreationTool extends AbstractConnectionCreationTool {
	public ConnectionCreationTool() {
	}

	public ConnectionCreationTool(CreationFactory factory) {
		super(factory);
	}
}
