/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import org.eclipse.draw2d.geometry.Point;

/** A figure on the handle layer that supplies a drag tracker. */
public interface Handle {
	DragTracker getDragTracker();

	Point getAccessibleLocation();
}
