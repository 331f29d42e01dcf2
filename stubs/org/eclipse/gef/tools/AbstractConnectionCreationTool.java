/* Stand-in for GEF (org.eclipse.gef.tools): draws a new connection from a source to a target part, written for this project, not the real library. */
package org.eclipse.gef.tools;

import org.eclipse.draw2d.Cursors;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.swt.graphics.Cursor;

/**
 * The first click asks the part under the mouse for the start command (REQ_CONNECTION_START); if it gives
 * one, that part is the source and the request becomes REQ_CONNECTION_END. Moving shows the connection
 * feedback; a click on the target (or releasing a drag over it) runs the target's command.
 */
public class AbstractConnectionCreationTool extends TargetingTool {
	protected static final int STATE_CONNECTION_STARTED = MAX_STATE << 1;
	private CreationFactory factory;
	private EditPart connectionSource;
	private boolean sourceFeedbackShown;

	public AbstractConnectionCreationTool() {
	}

	public AbstractConnectionCreationTool(CreationFactory factory) {
		this.factory = factory;
	}

	public void setFactory(CreationFactory factory) {
		this.factory = factory;
	}

	protected CreationFactory getFactory() {
		return factory;
	}

	protected Request createTargetRequest() {
		CreateConnectionRequest request = new CreateConnectionRequest();
		request.setType(RequestConstants.REQ_CONNECTION_START);
		if (factory != null) {
			request.setFactory(factory);
		}
		return request;
	}

	protected void updateTargetRequest() {
		((CreateConnectionRequest) getTargetRequest()).setLocation(getLocation());
	}

	protected void setTargetEditPart(EditPart part) {
		super.setTargetEditPart(part);
		((CreateConnectionRequest) getTargetRequest()).setTargetEditPart(part);
	}

	protected EditPart getConnectionSource() {
		return connectionSource;
	}

	protected Cursor getDefaultCursor() {
		// This stub always returns the crosshair, so setDefaultCursor has no effect on this tool;
		// GEF's connection creation tools use a plug cursor unless another one is set.
		return Cursors.CROSS;
	}

	protected Cursor calculateCursor() {
		Command command = getCurrentCommand();
		return command != null && command.canExecute() ? getDefaultCursor() : getDisabledCursor();
	}

	protected void showSourceFeedback() {
		if (connectionSource != null) {
			connectionSource.showSourceFeedback(getTargetRequest());
			sourceFeedbackShown = true;
		}
	}

	protected void eraseSourceFeedback() {
		if (sourceFeedbackShown && connectionSource != null) {
			connectionSource.eraseSourceFeedback(getTargetRequest());
		}
		sourceFeedbackShown = false;
	}

	private void update() {
		updateTargetRequest();
		updateTargetUnderMouse();
		if (isInState(STATE_CONNECTION_STARTED)) {
			showSourceFeedback();
		}
		showTargetFeedback();
		setCurrentCommand(getCommand());
	}

	protected boolean handleMove() {
		if (isInState(STATE_INITIAL | STATE_CONNECTION_STARTED)) {
			update();
		}
		return true;
	}

	protected boolean handleDragInProgress() {
		return handleMove();
	}

	protected void handleAutoexpose() {
		handleMove();
	}

	protected boolean handleButtonDown(int button) {
		if (button != 1) {
			return cancel();
		}
		if (isInState(STATE_INITIAL)) {
			update();
			return startConnection();
		}
		if (isInState(STATE_CONNECTION_STARTED)) {
			update();
			return completeConnection();
		}
		return true;
	}

	protected boolean handleButtonUp(int button) {
		if (isInState(STATE_CONNECTION_STARTED) && movedPastThreshold() && getTargetEditPart() != connectionSource) {
			update();
			return completeConnection();
		}
		return true;
	}

	/** Starts the connection at the part under the mouse if it answers the start request with a command. */
	protected boolean startConnection() {
		EditPart source = getTargetEditPart();
		Command start = getCurrentCommand();
		if (source == null || start == null) {
			return true;
		}
		eraseTargetFeedback();
		CreateConnectionRequest request = (CreateConnectionRequest) getTargetRequest();
		request.setSourceEditPart(source);
		request.setStartCommand(start);
		connectionSource = source;
		setState(STATE_CONNECTION_STARTED);
		request.setType(RequestConstants.REQ_CONNECTION_END);
		update();
		return true;
	}

	/** Runs the end command of the current target and finishes. */
	protected boolean completeConnection() {
		if (getCurrentCommand() == null || !getCurrentCommand().canExecute()) {
			return true;
		}
		eraseSourceFeedback();
		eraseTargetFeedback();
		setState(STATE_TERMINAL);
		executeCurrentCommand();
		handleFinished();
		return true;
	}

	private boolean cancel() {
		eraseSourceFeedback();
		eraseTargetFeedback();
		setState(STATE_TERMINAL);
		handleFinished();
		return true;
	}

	protected boolean handleKeyDown(org.eclipse.swt.events.KeyEvent e) {
		if (e.keyCode == org.eclipse.swt.SWT.ESC) {
			return cancel();
		}
		return super.handleKeyDown(e);
	}

	public void deactivate() {
		eraseSourceFeedback();
		connectionSource = null;
		super.deactivate();
	}
}
