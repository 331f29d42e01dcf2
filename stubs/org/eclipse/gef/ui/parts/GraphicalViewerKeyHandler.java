/* Stand-in for GEF (org.eclipse.gef.ui.parts): keyboard navigation in a graphical viewer, written for this project, not the real library. */
package org.eclipse.gef.ui.parts;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

/**
 * Arrow keys move the selection to the nearest sibling of the focus part in that direction (Shift adds it
 * to the selection); Alt+Up selects the parent, Alt+Down the first child. Other keys go to the bindings.
 */
public class GraphicalViewerKeyHandler extends KeyHandler {
	private final GraphicalViewer viewer;

	public GraphicalViewerKeyHandler(GraphicalViewer viewer) {
		this.viewer = viewer;
	}

	protected GraphicalViewer getViewer() {
		return viewer;
	}

	/**
	 * Only the arrow keys, with or without Alt or Shift, are handled before the bindings. GEF's
	 * handler also acts on keys such as space and on navigation between connections.
	 */
	public boolean keyPressed(KeyEvent event) {
		int dx = event.keyCode == SWT.ARROW_LEFT ? -1 : event.keyCode == SWT.ARROW_RIGHT ? 1 : 0;
		int dy = event.keyCode == SWT.ARROW_UP ? -1 : event.keyCode == SWT.ARROW_DOWN ? 1 : 0;
		EditPart focus = viewer.getFocusEditPart();
		if ((dx != 0 || dy != 0) && focus != null) {
			EditPart next = (event.stateMask & SWT.ALT) != 0 ? (dy < 0 ? focus.getParent() : firstChild(focus))
					: neighbour(focus, dx, dy);
			if (next != null && next.isSelectable()) {
				if ((event.stateMask & SWT.SHIFT) != 0) {
					viewer.appendSelection(next);
				} else {
					viewer.select(next);
				}
				viewer.reveal(next);
				return true;
			}
		}
		return super.keyPressed(event);
	}

	private static EditPart firstChild(EditPart part) {
		for (Object child : part.getChildren()) {
			if (((EditPart) child).isSelectable()) {
				return (EditPart) child;
			}
		}
		return null;
	}

	private static Point center(EditPart part) {
		Rectangle bounds = ((GraphicalEditPart) part).getFigure().getBounds().getCopy();
		((GraphicalEditPart) part).getFigure().translateToAbsolute(bounds);
		return bounds.getCenter();
	}

	/** The selectable sibling nearest to the focus part whose centre lies in the direction (dx, dy). */
	private static EditPart neighbour(EditPart focus, int dx, int dy) {
		if (!(focus instanceof GraphicalEditPart) || focus.getParent() == null) {
			return null;
		}
		Point from = center(focus);
		EditPart best = null;
		long bestDistance = Long.MAX_VALUE;
		for (Object o : focus.getParent().getChildren()) {
			if (o == focus || !(o instanceof GraphicalEditPart) || !((EditPart) o).isSelectable()
					|| !((GraphicalEditPart) o).getFigure().isShowing()) {
				continue;
			}
			Point to = center((EditPart) o);
			int along = dx != 0 ? (to.x - from.x) * dx : (to.y - from.y) * dy;
			int across = dx != 0 ? to.y - from.y : to.x - from.x;
			long distance = (long) along * along + 4L * across * across;
			if (along > 0 && distance < bestDistance) {
				best = (EditPart) o;
				bestDistance = distance;
			}
		}
		return best;
	}
}
