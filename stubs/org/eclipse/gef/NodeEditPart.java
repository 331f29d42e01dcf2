/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import org.eclipse.draw2d.ConnectionAnchor;

/** A graphical edit part that can be the source or target of connections. */
public interface NodeEditPart extends GraphicalEditPart {
	ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection);
	ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection);
	ConnectionAnchor getSourceConnectionAnchor(Request request);
	ConnectionAnchor getTargetConnectionAnchor(Request request);
}
