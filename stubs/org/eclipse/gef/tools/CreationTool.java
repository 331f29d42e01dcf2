/* Stand-in for GEF (org.eclipse.gef.tools): creates a new element where the user clicks, written for this project, not the real library. */
package org.eclipse.gef.tools;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.swt.graphics.Cursor;

/**
 * Sends a create request (REQ_CREATE) to the part under the mouse while it moves, shows the target
 * feedback and, on button up, runs the target's create command. A drag sets the size of the new element.
 */
public class CreationTool extends TargetingTool {
	private CreationFactory factory;

	public CreationTool() {
	}

	public CreationTool(CreationFactory factory) {
		this.factory = factory;
	}

	public void setFactory(CreationFactory factory) {
		this.factory = factory;
	}

	protected CreationFactory getFactory() {
		return factory;
	}

	protected Request createTargetRequest() {
		CreateRequest request = new CreateRequest(RequestConstants.REQ_CREATE);
		if (factory != null) {
			request.setFactory(factory);
		}
		return request;
	}

	protected CreateRequest getCreateRequest() {
		return (CreateRequest) getTargetRequest();
	}

	protected void updateTargetRequest() {
		CreateRequest request = getCreateRequest();
		if (isInState(STATE_DRAG_IN_PROGRESS)) {
			Dimension size = getDragMoveDelta();
			// A drag up or to the left keeps the start point as the location here: dragging from
			// (100,100) to (60,70) gives location (100,100) and size 40x30 in this stub, while
			// GEF's CreationTool sends the top-left corner (60,70) and also snaps through the
			// target's SnapToHelper.
			request.setLocation(getStartLocation());
			request.setSize(new Dimension(Math.abs(size.width), Math.abs(size.height)));
		} else {
			request.setLocation(getLocation());
			request.setSize(null);
		}
	}

	protected Cursor getDefaultCursor() {
		return Cursors.CROSS;
	}

	protected Cursor calculateCursor() {
		if (isInState(STATE_TERMINAL)) {
			return null;
		}
		return getCurrentCommand() != null && getCurrentCommand().canExecute() ? getDefaultCursor() : getDisabledCursor();
	}

	private void update() {
		updateTargetRequest();
		updateTargetUnderMouse();
		showTargetFeedback();
		setCurrentCommand(getCommand());
	}

	protected boolean handleMove() {
		if (isInState(STATE_INITIAL)) {
			update();
		}
		return true;
	}

	protected boolean handleButtonDown(int button) {
		if (button != 1) {
			setState(STATE_INVALID);
			handleInvalidInput();
		} else if (stateTransition(STATE_INITIAL, STATE_DRAG)) {
			update();
			lockTargetEditPart(getTargetEditPart());
		}
		return true;
	}

	protected boolean handleDragStarted() {
		return stateTransition(STATE_DRAG, STATE_DRAG_IN_PROGRESS);
	}

	protected boolean handleDragInProgress() {
		if (isInState(STATE_DRAG_IN_PROGRESS)) {
			update();
		}
		return true;
	}

	protected boolean handleButtonUp(int button) {
		if (stateTransition(STATE_DRAG | STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
			eraseTargetFeedback();
			unlockTargetEditPart();
			performCreation(button);
		}
		if (isInState(STATE_TERMINAL | STATE_INVALID)) {
			setState(STATE_TERMINAL);
			handleFinished();
		}
		return true;
	}

	/** Runs the create command of the target. */
	protected void performCreation(int button) {
		executeCurrentCommand();
	}

	protected boolean handleViewerExited() {
		if (isInState(STATE_INITIAL)) {
			setTargetEditPart(null);
			setCurrentCommand(null);
		}
		return true;
	}
}
