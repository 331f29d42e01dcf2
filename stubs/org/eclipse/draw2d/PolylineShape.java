/* Stand-in for Draw2D (org.eclipse.draw2d): a class missing from Draw2D 3.2.100, written for this project, not the real library. */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A shape drawing its points as connected line segments. The points are relative to the top-left corner of
 * the figure's bounds, so the line moves with the figure; without bounds the figure's size covers the points.
 */
public class PolylineShape extends Shape {
	private static final int TOLERANCE = 2;
	private final PointList points = new PointList();

	public PolylineShape() {
		setFill(false);
	}

	public void addPoint(Point pt) {
		points.addPoint(pt);
		pointsChanged();
	}

	public void removeAllPoints() {
		points.removeAllPoints();
		pointsChanged();
	}

	public PointList getPoints() {
		return points;
	}

	public void setPoints(PointList list) {
		points.removeAllPoints();
		points.addAll(list);
		pointsChanged();
	}

	private void pointsChanged() {
		if (getBounds().isEmpty() && points.size() > 0) {
			Rectangle box = points.getBounds();
			int e = Math.max(1, lineWidth);
			getBounds().setSize(box.right() + e, box.bottom() + e);
		}
		repaint();
	}

	public Dimension getPreferredSize(int wHint, int hHint) {
		if (points.size() == 0) {
			return super.getPreferredSize(wHint, hHint);
		}
		Rectangle box = points.getBounds();
		int e = Math.max(1, lineWidth);
		return new Dimension(box.right() + e, box.bottom() + e);
	}

	public boolean containsPoint(int x, int y) {
		if (!super.containsPoint(x, y)) {
			return false;
		}
		int px = x - getBounds().x;
		int py = y - getBounds().y;
		int tolerance = Math.max(TOLERANCE, lineWidth / 2 + 1);
		for (int i = 0; i + 1 < points.size(); i++) {
			Point a = points.getPoint(i);
			Point b = points.getPoint(i + 1);
			if (distanceToSegment(px, py, a, b) <= tolerance) {
				return true;
			}
		}
		return false;
	}

	static double distanceToSegment(int px, int py, Point a, Point b) {
		double dx = b.x - a.x;
		double dy = b.y - a.y;
		double len = dx * dx + dy * dy;
		double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - a.x) * dx + (py - a.y) * dy) / len));
		double cx = a.x + t * dx - px;
		double cy = a.y + t * dy - py;
		return Math.sqrt(cx * cx + cy * cy);
	}

	protected void fillShape(Graphics graphics) {
	}

	protected void outlineShape(Graphics graphics) {
		graphics.pushState();
		graphics.translate(getBounds().x, getBounds().y);
		graphics.drawPolyline(points);
		graphics.popState();
	}
}
