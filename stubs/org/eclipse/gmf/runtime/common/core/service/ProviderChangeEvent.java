/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.core.service): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.core.service;

import java.util.EventObject;

/** Event whose source is the provider that changed. */
public class ProviderChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ProviderChangeEvent(IProvider source) {
		super(source);
	}
}
