/* Stand-in for GEF (org.eclipse.gef.tools): marquee selection run as a drag tracker, written for this project, not the real library. */
package org.eclipse.gef.tools;

import org.eclipse.gef.DragTracker;

/** The marquee selection tool used as drag tracker, e.g. by the root edit part for drags on empty canvas. */
public class MarqueeDragTracker extends MarqueeSelectionTool implements DragTracker {
	public MarqueeDragTracker() {
	}
}
