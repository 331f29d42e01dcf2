/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;

/** Adjusts dragged rectangles or points (snapping). Returns the orientations still unsnapped. */
public abstract class SnapToHelper implements PositionConstants {
	public abstract int snapRectangle(Request request, int snapOrientation, PrecisionRectangle baseRect,
			PrecisionRectangle result);

	public int snapPoint(Request request, int snapOrientation, PrecisionPoint where, PrecisionPoint result) {
		PrecisionRectangle base = new PrecisionRectangle(new org.eclipse.draw2d.geometry.Rectangle(where.x, where.y, 0, 0));
		PrecisionRectangle out = new PrecisionRectangle(new org.eclipse.draw2d.geometry.Rectangle(0, 0, 0, 0));
		int rest = snapRectangle(request, snapOrientation, base, out);
		result.preciseX += out.preciseX;
		result.preciseY += out.preciseY;
		result.updateInts();
		return rest;
	}
}
