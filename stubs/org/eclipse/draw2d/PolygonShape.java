/* Stand-in for Draw2D (org.eclipse.draw2d): a class missing from Draw2D 3.2.100, written for this project, not the real library. */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A closed, optionally filled polygon. Its points are in the coordinates of its parent (like the figure's
 * bounds) and its bounds follow the points.
 */
public class PolygonShape extends Shape {
	private final PointList points = new PointList();

	public PolygonShape() {
	}

	public void addPoint(Point pt) {
		points.addPoint(pt);
		pointsChanged();
	}

	public void removeAllPoints() {
		erase();
		points.removeAllPoints();
		pointsChanged();
	}

	public PointList getPoints() {
		return points;
	}

	public void setPoints(PointList list) {
		erase();
		points.removeAllPoints();
		points.addAll(list);
		pointsChanged();
	}

	private void pointsChanged() {
		Rectangle box = points.size() == 0 ? new Rectangle() : points.getBounds().getCopy();
		int e = Math.max(1, (lineWidth + 1) / 2);
		if (points.size() > 0) {
			box.expand(e, e);
		}
		getBounds().setBounds(box);
		fireFigureMoved();
		repaint();
	}

	/** Moves the points together with the bounds. */
	public void primTranslate(int dx, int dy) {
		points.translate(dx, dy);
		super.primTranslate(dx, dy);
	}

	/**
	 * While points exist, only the location of rect is used: a new location moves the points and
	 * bounds together and keeps the size the points give, and the same location changes nothing,
	 * whereas Draw2D's Figure.setBounds also applies the new size.
	 */
	public void setBounds(Rectangle rect) {
		Rectangle current = getBounds();
		if (points.size() > 0 && (rect.x != current.x || rect.y != current.y)) {
			translate(rect.x - current.x, rect.y - current.y);
		} else if (points.size() == 0) {
			super.setBounds(rect);
		}
	}

	public void setLineWidth(int width) {
		super.setLineWidth(width);
		pointsChanged();
	}

	public boolean containsPoint(int x, int y) {
		if (!super.containsPoint(x, y) || points.size() < 2) {
			return false;
		}
		if (isFill() && polygonContains(x, y)) {
			return true;
		}
		for (int i = 0; i < points.size(); i++) {
			Point a = points.getPoint(i);
			Point b = points.getPoint((i + 1) % points.size());
			if (PolylineShape.distanceToSegment(x, y, a, b) <= Math.max(2, lineWidth / 2 + 1)) {
				return true;
			}
		}
		return false;
	}

	private boolean isFill() {
		return true;
	}

	private boolean polygonContains(int x, int y) {
		boolean inside = false;
		int n = points.size();
		for (int i = 0, j = n - 1; i < n; j = i++) {
			Point a = points.getPoint(i);
			Point b = points.getPoint(j);
			if ((a.y > y) != (b.y > y) && x < (double) (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
				inside = !inside;
			}
		}
		return inside;
	}

	protected void fillShape(Graphics graphics) {
		graphics.fillPolygon(points);
	}

	protected void outlineShape(Graphics graphics) {
		graphics.drawPolygon(points);
	}
}
