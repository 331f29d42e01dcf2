/* Stand-in for GEF (org.eclipse.gef.editpolicies): written for this project, not the real library. */
package org.eclipse.gef.editpolicies;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.handles.ResizableHandleKit;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Primary drag policy of a child that can be moved but not resized: move handle + corner drag handles when
 * selected, ghost feedback while dragged, REQ_MOVE forwarded to the parent as REQ_MOVE_CHILDREN.
 */
public class NonResizableEditPolicy extends SelectionHandlesEditPolicy {
	private IFigure dragSourceFeedback;
	private boolean dragAllowed = true;

	public NonResizableEditPolicy() {
	}

	public boolean isDragAllowed() {
		return dragAllowed;
	}

	public void setDragAllowed(boolean allowed) {
		dragAllowed = allowed;
	}

	protected List createSelectionHandles() {
		List list = new ArrayList();
		createMoveHandle(list);
		createDragHandle(list, PositionConstants.NORTH_EAST);
		createDragHandle(list, PositionConstants.NORTH_WEST);
		createDragHandle(list, PositionConstants.SOUTH_EAST);
		createDragHandle(list, PositionConstants.SOUTH_WEST);
		return list;
	}

	protected void createMoveHandle(List handles) {
		if (isDragAllowed()) {
			ResizableHandleKit.addMoveHandle((GraphicalEditPart) getHost(), handles, getDragTracker(), Cursors.SIZEALL);
		} else {
			ResizableHandleKit.addMoveHandle((GraphicalEditPart) getHost(), handles, getSelectTracker(), Cursors.ARROW);
		}
	}

	protected void createDragHandle(List handles, int direction) {
		if (isDragAllowed()) {
			ResizableHandleKit.addHandle((GraphicalEditPart) getHost(), handles, direction, getDragTracker(), Cursors.SIZEALL);
		} else {
			ResizableHandleKit.addHandle((GraphicalEditPart) getHost(), handles, direction, getSelectTracker(), Cursors.ARROW);
		}
	}

	protected DragTracker getDragTracker() {
		return new org.eclipse.gef.tools.DragEditPartsTracker(getHost());
	}

	protected DragTracker getSelectTracker() {
		return new org.eclipse.gef.tools.SelectEditPartTracker(getHost());
	}

	public Command getCommand(Request request) {
		Object type = request.getType();
		if (REQ_MOVE.equals(type) && request instanceof ChangeBoundsRequest) {
			return isDragAllowed() ? getMoveCommand((ChangeBoundsRequest) request) : null;
		}
		if (REQ_ORPHAN.equals(type)) {
			return getOrphanCommand(request);
		}
		if (REQ_ALIGN.equals(type) && request instanceof ChangeBoundsRequest) {
			return getAlignCommand((ChangeBoundsRequest) request);
		}
		return null;
	}

	/** Forwards the move to the host's parent as a REQ_MOVE_CHILDREN request. */
	protected Command getMoveCommand(ChangeBoundsRequest request) {
		ChangeBoundsRequest req = new ChangeBoundsRequest(REQ_MOVE_CHILDREN);
		req.setEditParts(getHost());
		req.setMoveDelta(request.getMoveDelta());
		req.setSizeDelta(request.getSizeDelta());
		req.setLocation(request.getLocation());
		req.setExtendedData(request.getExtendedData());
		req.setResizeDirection(request.getResizeDirection());
		// Here a host without a parent gives null; GEF's NonResizableEditPolicy calls the parent
		// directly in this method and in the orphan and align commands.
		return getHost().getParent() == null ? null : getHost().getParent().getCommand(req);
	}

	protected Command getOrphanCommand(Request request) {
		GroupRequest req = new GroupRequest(REQ_ORPHAN_CHILDREN);
		req.setEditParts(getHost());
		return getHost().getParent() == null ? null : getHost().getParent().getCommand(req);
	}

	/**
	 * GEF forwards alignment to the parent as an AlignmentRequest of type REQ_ALIGN_CHILDREN
	 * carrying the alignment and its rectangle; this stub sends a REQ_RESIZE_CHILDREN
	 * ChangeBoundsRequest with the move and size deltas instead.
	 */
	protected Command getAlignCommand(ChangeBoundsRequest request) {
		ChangeBoundsRequest req = new ChangeBoundsRequest(REQ_RESIZE_CHILDREN);
		req.setEditParts(getHost());
		req.setMoveDelta(request.getMoveDelta());
		req.setSizeDelta(request.getSizeDelta());
		req.setLocation(request.getLocation());
		req.setExtendedData(request.getExtendedData());
		return getHost().getParent() == null ? null : getHost().getParent().getCommand(req);
	}

	public boolean understandsRequest(Request request) {
		Object type = request.getType();
		if (REQ_MOVE.equals(type)) {
			return isDragAllowed();
		}
		return REQ_CLONE.equals(type) || REQ_ADD.equals(type) || REQ_ORPHAN.equals(type) || REQ_ALIGN.equals(type);
	}

	public void showSourceFeedback(Request request) {
		Object type = request.getType();
		if ((REQ_MOVE.equals(type) && isDragAllowed() || REQ_ADD.equals(type) || REQ_CLONE.equals(type))
				&& request instanceof ChangeBoundsRequest) {
			showChangeBoundsFeedback((ChangeBoundsRequest) request);
		}
	}

	public void eraseSourceFeedback(Request request) {
		Object type = request.getType();
		if ((REQ_MOVE.equals(type) || REQ_ADD.equals(type) || REQ_CLONE.equals(type)) && request instanceof ChangeBoundsRequest) {
			eraseChangeBoundsFeedback((ChangeBoundsRequest) request);
		}
	}

	protected IFigure createDragSourceFeedbackFigure() {
		RectangleFigure r = new RectangleFigure();
		FigureUtilities.makeGhostShape(r);
		r.setLineStyle(Graphics.LINE_DOT);
		r.setForegroundColor(ColorConstants.white);
		r.setBounds(getInitialFeedbackBounds());
		addFeedback(r);
		return r;
	}

	protected IFigure getDragSourceFeedbackFigure() {
		if (dragSourceFeedback == null) {
			dragSourceFeedback = createDragSourceFeedbackFigure();
		}
		return dragSourceFeedback;
	}

	protected Rectangle getInitialFeedbackBounds() {
		return getHostFigure().getBounds();
	}

	/** Shows the ghost rectangle at the host bounds moved/resized by the request deltas. */
	protected void showChangeBoundsFeedback(ChangeBoundsRequest request) {
		IFigure feedback = getDragSourceFeedbackFigure();
		PrecisionRectangle rect = new PrecisionRectangle(getInitialFeedbackBounds().getCopy());
		getHostFigure().translateToAbsolute(rect);
		rect.translate(request.getMoveDelta());
		rect.resize(request.getSizeDelta());
		feedback.translateToRelative(rect);
		feedback.setBounds(rect);
	}

	protected void eraseChangeBoundsFeedback(ChangeBoundsRequest request) {
		if (dragSourceFeedback != null) {
			removeFeedback(dragSourceFeedback);
		}
		dragSourceFeedback = null;
	}

	public void deactivate() {
		if (dragSourceFeedback != null) {
			removeFeedback(dragSourceFeedback);
			dragSourceFeedback = null;
		}
		super.deactivate();
	}
}
