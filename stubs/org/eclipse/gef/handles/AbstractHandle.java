/* Stand-in for GEF (org.eclipse.gef.handles): written for this project, not the real library. */
package org.eclipse.gef.handles;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Handle;
import org.eclipse.swt.graphics.Cursor;

/** A handle figure on the handle layer; placed by its locator next to its owner's figure, follows it when it moves. */
public abstract class AbstractHandle extends Figure implements Handle, AncestorListener {
	private GraphicalEditPart owner;
	private Locator locator;
	private DragTracker dragTracker;

	public AbstractHandle() {
	}

	public AbstractHandle(GraphicalEditPart owner, Locator locator) {
		setOwner(owner);
		setLocator(locator);
	}

	public AbstractHandle(GraphicalEditPart owner, Locator locator, Cursor cursor) {
		this(owner, locator);
		setCursor(cursor);
	}

	public void addNotify() {
		super.addNotify();
		getOwnerFigure().addAncestorListener(this);
	}

	public void removeNotify() {
		getOwnerFigure().removeAncestorListener(this);
		super.removeNotify();
	}

	public void ancestorAdded(IFigure ancestor) {
	}

	public void ancestorMoved(IFigure ancestor) {
		revalidate();
	}

	public void ancestorRemoved(IFigure ancestor) {
	}

	protected abstract DragTracker createDragTracker();

	public DragTracker getDragTracker() {
		if (dragTracker == null) {
			dragTracker = createDragTracker();
		}
		return dragTracker;
	}

	public void setDragTracker(DragTracker tracker) {
		dragTracker = tracker;
	}

	public Point getAccessibleLocation() {
		Point p = getBounds().getCenter();
		translateToAbsolute(p);
		return p;
	}

	protected GraphicalEditPart getOwner() {
		return owner;
	}

	protected void setOwner(GraphicalEditPart owner) {
		this.owner = owner;
	}

	protected IFigure getOwnerFigure() {
		return owner.getFigure();
	}

	protected Locator getLocator() {
		return locator;
	}

	protected void setLocator(Locator locator) {
		this.locator = locator;
	}

	public void validate() {
		if (isValid()) {
			return;
		}
		// A null locator is skipped in this stub, whereas GEF's AbstractHandle calls its locator
		// unchecked during validation.
		if (locator != null) {
			locator.relocate(this);
		}
		super.validate();
	}
}
