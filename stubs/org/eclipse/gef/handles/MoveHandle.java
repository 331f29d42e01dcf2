/* Stand-in for GEF (org.eclipse.gef.handles): written for this project, not the real library. */
package org.eclipse.gef.handles;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;

/** A frame around the owner's figure; dragging its border moves the selected parts. */
public class MoveHandle extends AbstractHandle {
	private static final int INNER_PAD = 2;

	public MoveHandle(GraphicalEditPart owner) {
		this(owner, new MoveHandleLocator(owner.getFigure()));
	}

	public MoveHandle(GraphicalEditPart owner, Locator locator) {
		super(owner, locator);
		initialize();
	}

	protected void initialize() {
		setOpaque(false);
		setBorder(new LineBorder(ColorConstants.black, 1));
		setCursor(Cursors.SIZEALL);
	}

	protected DragTracker createDragTracker() {
		return new org.eclipse.gef.tools.DragEditPartsTracker(getOwner());
	}

	/** Only the frame itself (not the inside) belongs to the handle. */
	public boolean containsPoint(int x, int y) {
		if (!super.containsPoint(x, y)) {
			return false;
		}
		return !getBounds().getCopy().shrink(INNER_PAD, INNER_PAD).contains(x, y);
	}
}
