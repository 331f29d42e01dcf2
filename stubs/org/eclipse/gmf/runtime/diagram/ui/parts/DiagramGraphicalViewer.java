/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.parts): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;

/** The scrolling graphical viewer of diagram editors. */
public class DiagramGraphicalViewer extends ScrollingGraphicalViewer implements IDiagramGraphicalViewer {

	public DiagramGraphicalViewer() {
		super();
	}
}
