/* Stand-in for GEF (org.eclipse.gef.handles): written for this project, not the real library. */
package org.eclipse.gef.handles;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.graphics.Cursor;

/** A small square on a side or corner of the owner; resizes it in its direction (or uses a given tracker). */
public class ResizeHandle extends AbstractHandle {
	private static final int SIZE = 7;
	private int direction;

	public ResizeHandle(GraphicalEditPart owner, int direction) {
		super(owner, new RelativeHandleLocator(owner.getFigure(), direction), Cursors.getDirectionalCursor(direction));
		this.direction = direction;
		init();
	}

	public ResizeHandle(GraphicalEditPart owner, Locator locator, Cursor cursor) {
		super(owner, locator, cursor);
		init();
	}

	private void init() {
		setPreferredSize(new Dimension(SIZE, SIZE));
		setSize(SIZE, SIZE);
		setOpaque(true);
		setBorder(new LineBorder(ColorConstants.white, 1));
	}

	protected DragTracker createDragTracker() {
		return new ResizeDragTracker(getOwner(), direction);
	}

	/**
	 * The square is always filled black with a white border; GEF's square handles switch to a
	 * white fill with a black border when the owner is not the primary selection.
	 */
	protected void paintFigure(Graphics g) {
		Rectangle r = getBounds();
		g.setBackgroundColor(ColorConstants.black);
		g.fillRectangle(r);
	}
}
