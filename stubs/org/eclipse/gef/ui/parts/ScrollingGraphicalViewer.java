/* Stand-in for GEF (org.eclipse.gef.ui.parts): graphical viewer that scrolls, written for this project, not the real library. */
package org.eclipse.gef.ui.parts;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.ExposeHelper;
import org.eclipse.gef.GraphicalEditPart;

/** A graphical viewer on a scrolling FigureCanvas; reveal() scrolls a part's figure into view. */
public class ScrollingGraphicalViewer extends GraphicalViewerImpl {
	public FigureCanvas getFigureCanvas() {
		return super.getFigureCanvas();
	}

	/** Lets the ancestors expose the part (ExposeHelper adapters), then scrolls the least to show its figure. */
	public void reveal(EditPart part) {
		if (part == null) {
			return;
		}
		for (EditPart p = part.getParent(); p != null; p = p.getParent()) {
			ExposeHelper helper = (ExposeHelper) p.getAdapter(ExposeHelper.class);
			if (helper != null) {
				helper.exposeDescendant(part);
			}
		}
		if (!(part instanceof GraphicalEditPart) || !(getControl() instanceof FigureCanvas)) {
			return;
		}
		FigureCanvas canvas = getFigureCanvas();
		IFigure figure = ((GraphicalEditPart) part).getFigure();
		Rectangle bounds = figure.getBounds().getCopy();
		figure.translateToAbsolute(bounds);
		org.eclipse.swt.graphics.Rectangle area = canvas.getClientArea();
		int dx = bounds.right() > area.width ? bounds.right() - area.width : 0;
		int dy = bounds.bottom() > area.height ? bounds.bottom() - area.height : 0;
		dx = bounds.x - dx < 0 ? bounds.x : dx;
		dy = bounds.y - dy < 0 ? bounds.y : dy;
		if (dx != 0 || dy != 0) {
			Point view = canvas.getViewport().getViewLocation();
			canvas.scrollTo(view.x + dx, view.y + dy);
		}
	}
}
