/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.parts): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gef.GraphicalViewer;

/** The graphical viewer of a diagram editor. */
public interface IDiagramGraphicalViewer extends GraphicalViewer {
}
