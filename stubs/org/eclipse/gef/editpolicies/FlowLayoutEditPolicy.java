/* Stand-in for GEF (org.eclipse.gef.editpolicies): written for this project, not the real library. */
package org.eclipse.gef.editpolicies;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.LocationRequest;

/** Ordered layout policy for flow/toolbar layouts: insertion by mouse position, insertion line feedback. */
public abstract class FlowLayoutEditPolicy extends OrderedLayoutEditPolicy {
	private Polyline insertionLine;

	protected boolean isHorizontal() {
		LayoutManager layout = getLayoutContainer().getLayoutManager();
		if (layout instanceof ToolbarLayout) {
			return ((ToolbarLayout) layout).isHorizontal();
		}
		if (layout instanceof FlowLayout) {
			return ((FlowLayout) layout).isHorizontal();
		}
		return false;
	}

	static Point getLocationOf(Request request) {
		if (request instanceof ChangeBoundsRequest) {
			return ((ChangeBoundsRequest) request).getLocation();
		}
		if (request instanceof CreateRequest) {
			return ((CreateRequest) request).getLocation();
		}
		if (request instanceof LocationRequest) {
			return ((LocationRequest) request).getLocation();
		}
		return null;
	}

	/** Index of the child before which the location lies (children.size() when after all). */
	protected int getFeedbackIndexFor(Request request) {
		List children = getHost().getChildren();
		Point p = getLocationOf(request);
		if (p == null || children.isEmpty()) {
			return children.size();
		}
		boolean horizontal = isHorizontal();
		// Only the centre along the main axis is compared, so in a wrapping flow layout a point is
		// tested against every child in turn whatever its row, while GEF's FlowLayoutEditPolicy
		// first picks the row by the other axis; for example, horizontal centres at x=50 and x=150
		// and a point at x=100 give index 1.
		for (int i = 0; i < children.size(); i++) {
			Rectangle r = absoluteBounds((GraphicalEditPart) children.get(i));
			int center = horizontal ? r.x + r.width / 2 : r.y + r.height / 2;
			if ((horizontal ? p.x : p.y) < center) {
				return i;
			}
		}
		return children.size();
	}

	private static Rectangle absoluteBounds(GraphicalEditPart part) {
		Rectangle r = part.getFigure().getBounds().getCopy();
		part.getFigure().translateToAbsolute(r);
		return r;
	}

	protected EditPart getInsertionReference(Request request) {
		List children = getHost().getChildren();
		int index = getFeedbackIndexFor(request);
		return index < children.size() ? (EditPart) children.get(index) : null;
	}

	protected void showLayoutTargetFeedback(Request request) {
		if (getHost().getChildren().isEmpty()) {
			return;
		}
		if (insertionLine == null) {
			insertionLine = new Polyline();
			insertionLine.setForegroundColor(ColorConstants.black);
			insertionLine.setLineWidth(2);
			addFeedback(insertionLine);
		}
		List children = getHost().getChildren();
		int index = getFeedbackIndexFor(request);
		boolean before = index < children.size();
		Rectangle r = absoluteBounds((GraphicalEditPart) children.get(before ? index : children.size() - 1));
		Point p1;
		Point p2;
		if (isHorizontal()) {
			int x = before ? r.x : r.right();
			p1 = new Point(x, r.y);
			p2 = new Point(x, r.bottom());
		} else {
			int y = before ? r.y : r.bottom();
			p1 = new Point(r.x, y);
			p2 = new Point(r.right(), y);
		}
		insertionLine.translateToRelative(p1);
		insertionLine.translateToRelative(p2);
		insertionLine.setPoints(new org.eclipse.draw2d.geometry.PointList(new int[] { p1.x, p1.y, p2.x, p2.y }));
	}

	protected void eraseLayoutTargetFeedback(Request request) {
		if (insertionLine != null) {
			removeFeedback(insertionLine);
			insertionLine = null;
		}
	}
}
