/* Stand-in for GEF (org.eclipse.gef.requests): written for this project, not the real library. */
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/** Move / resize / add / clone request of a group of parts; deltas in absolute coordinates. */
public class ChangeBoundsRequest extends GroupRequest {
	private Point moveDelta = new Point();
	private Dimension resizeDelta = new Dimension();
	private Point mouseLocation;
	private int resizeDirection;

	public ChangeBoundsRequest() {
	}

	public ChangeBoundsRequest(Object type) {
		super(type);
	}

	public Point getLocation() {
		return mouseLocation;
	}

	public void setLocation(Point p) {
		mouseLocation = p;
	}

	public Point getMoveDelta() {
		return moveDelta;
	}

	public void setMoveDelta(Point p) {
		moveDelta = p;
	}

	public Dimension getSizeDelta() {
		return resizeDelta;
	}

	public void setSizeDelta(Dimension d) {
		resizeDelta = d;
	}

	public int getResizeDirection() {
		return resizeDirection;
	}

	public void setResizeDirection(int direction) {
		resizeDirection = direction;
	}

	/** @return a copy of rect moved by the move delta and resized by the size delta. */
	public Rectangle getTransformedRectangle(Rectangle rect) {
		return rect.getCopy().translate(moveDelta).resize(resizeDelta);
	}
}
