/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import org.eclipse.draw2d.geometry.Point;

/** Scrolls a part of the viewer while the mouse rests near its edge during a drag. */
public interface AutoexposeHelper {
	/** @return true if the location is in the area that triggers exposing. */
	boolean detect(Point where);

	/** Performs one step; @return true if more steps should follow. */
	boolean step(Point where);
}
