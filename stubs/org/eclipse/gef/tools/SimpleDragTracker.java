/* Stand-in for GEF (org.eclipse.gef.tools): base of drag trackers, written for this project, not the real library. */
package org.eclipse.gef.tools;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;

/** A drag tracker with a source request: button down starts, the drag updates, button up performs. */
public abstract class SimpleDragTracker extends AbstractTool implements DragTracker {
	private Request sourceRequest;

	protected Request createSourceRequest() {
		// GEF declares this method abstract, while this stub gives a plain Request.
		return new Request();
	}

	protected Request getSourceRequest() {
		if (sourceRequest == null) {
			sourceRequest = createSourceRequest();
		}
		return sourceRequest;
	}

	protected void updateSourceRequest() {
	}

	protected void showSourceFeedback() {
	}

	protected void eraseSourceFeedback() {
	}

	/** Runs the command built during the drag. */
	protected void performDrag() {
		executeCurrentCommand();
	}

	protected boolean handleButtonDown(int button) {
		// Button 3 also starts a drag here. GEF's SimpleDragTracker takes only button 1 and treats
		// any other button as invalid input.
		if (button != 1 && button != 3) {
			setState(STATE_INVALID);
			handleInvalidInput();
		} else {
			stateTransition(STATE_INITIAL, STATE_DRAG);
		}
		return true;
	}

	protected boolean handleDragStarted() {
		return stateTransition(STATE_DRAG, STATE_DRAG_IN_PROGRESS);
	}

	protected boolean handleDragInProgress() {
		if (isInState(STATE_DRAG_IN_PROGRESS)) {
			updateSourceRequest();
			showSourceFeedback();
			setCurrentCommand(getCommand());
		}
		return true;
	}

	protected boolean handleButtonUp(int button) {
		if (stateTransition(STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
			eraseSourceFeedback();
			performDrag();
		} else if (isInState(STATE_INVALID)) {
			setState(STATE_TERMINAL);
		}
		if (isInState(STATE_TERMINAL)) {
			handleFinished();
		}
		return true;
	}

	protected boolean handleInvalidInput() {
		eraseSourceFeedback();
		return super.handleInvalidInput();
	}

	public void deactivate() {
		eraseSourceFeedback();
		sourceRequest = null;
		super.deactivate();
	}
}
