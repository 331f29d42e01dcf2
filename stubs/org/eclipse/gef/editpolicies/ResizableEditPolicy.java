/* Stand-in for GEF (org.eclipse.gef.editpolicies): written for this project, not the real library. */
package org.eclipse.gef.editpolicies;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.handles.ResizableHandleKit;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/** Primary drag policy that also resizes (in the allowed directions); REQ_RESIZE -> parent REQ_RESIZE_CHILDREN. */
public class ResizableEditPolicy extends NonResizableEditPolicy {
	private int directions = PositionConstants.NSEW;

	public ResizableEditPolicy() {
	}

	public void setResizeDirections(int newDirections) {
		directions = newDirections;
	}

	public int getResizeDirections() {
		return directions;
	}

	protected List createSelectionHandles() {
		List list = new ArrayList();
		createMoveHandle(list);
		int[] all = { PositionConstants.EAST, PositionConstants.SOUTH_EAST, PositionConstants.SOUTH, PositionConstants.SOUTH_WEST,
				PositionConstants.WEST, PositionConstants.NORTH_WEST, PositionConstants.NORTH, PositionConstants.NORTH_EAST };
		for (int direction : all) {
			if ((directions & direction) == direction) {
				ResizableHandleKit.addResizeHandle((GraphicalEditPart) getHost(), list, direction);
			} else if (direction == PositionConstants.NORTH_EAST || direction == PositionConstants.NORTH_WEST
					|| direction == PositionConstants.SOUTH_EAST || direction == PositionConstants.SOUTH_WEST) {
				createDragHandle(list, direction);
			}
		}
		return list;
	}

	public Command getCommand(Request request) {
		if (REQ_RESIZE.equals(request.getType()) && request instanceof ChangeBoundsRequest) {
			return getResizeCommand((ChangeBoundsRequest) request);
		}
		return super.getCommand(request);
	}

	protected Command getResizeCommand(ChangeBoundsRequest request) {
		ChangeBoundsRequest req = new ChangeBoundsRequest(REQ_RESIZE_CHILDREN);
		req.setEditParts(getHost());
		req.setMoveDelta(request.getMoveDelta());
		req.setSizeDelta(request.getSizeDelta());
		req.setLocation(request.getLocation());
		req.setExtendedData(request.getExtendedData());
		req.setResizeDirection(request.getResizeDirection());
		// A host without a parent gives null here, whereas GEF's ResizableEditPolicy asks the
		// parent for the command without checking it first.
		return getHost().getParent() == null ? null : getHost().getParent().getCommand(req);
	}

	public boolean understandsRequest(Request request) {
		return REQ_RESIZE.equals(request.getType()) || super.understandsRequest(request);
	}

	public void showSourceFeedback(Request request) {
		if (REQ_RESIZE.equals(request.getType()) && request instanceof ChangeBoundsRequest) {
			showChangeBoundsFeedback((ChangeBoundsRequest) request);
		} else {
			super.showSourceFeedback(request);
		}
	}

	public void eraseSourceFeedback(Request request) {
		if (REQ_RESIZE.equals(request.getType()) && request instanceof ChangeBoundsRequest) {
			eraseChangeBoundsFeedback((ChangeBoundsRequest) request);
		} else {
			super.eraseSourceFeedback(request);
		}
	}
}
