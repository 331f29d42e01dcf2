/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.internal.tools;

import org.eclipse.gef.tools.MarqueeDragTracker;

/** The marquee tracker of diagrams and compartments: dragging on empty space selects the enclosed parts. */
public class RubberbandDragTracker extends MarqueeDragTracker {
	public RubberbandDragTracker() {
		super();
	}
}
