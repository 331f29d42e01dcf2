/* Stand-in for GEF (org.eclipse.gef.editpolicies): written for this project, not the real library. */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.DirectEditRequest;

/** Turns a committed direct edit (REQ_DIRECT_EDIT) into a command and shows the value while typing. */
public abstract class DirectEditPolicy extends GraphicalEditPolicy {

	public Command getCommand(Request request) {
		if (REQ_DIRECT_EDIT.equals(request.getType()) && request instanceof DirectEditRequest) {
			return getDirectEditCommand((DirectEditRequest) request);
		}
		return null;
	}

	/**
	 * In GEF this method and showCurrentEditValue are abstract; here they default to returning
	 * null and doing nothing, so a subclass that omits them still compiles and answers a direct
	 * edit with no command.
	 */
	protected Command getDirectEditCommand(DirectEditRequest request) {
		return null;
	}

	public void showSourceFeedback(Request request) {
		if (REQ_DIRECT_EDIT.equals(request.getType()) && request instanceof DirectEditRequest) {
			showCurrentEditValue((DirectEditRequest) request);
		}
	}

	public void eraseSourceFeedback(Request request) {
		if (REQ_DIRECT_EDIT.equals(request.getType()) && request instanceof DirectEditRequest) {
			eraseDirectEditFeedback((DirectEditRequest) request);
		}
	}

	protected void showCurrentEditValue(DirectEditRequest request) {
	}

	protected void eraseDirectEditFeedback(DirectEditRequest request) {
	}

	public EditPart getTargetEditPart(Request request) {
		return REQ_DIRECT_EDIT.equals(request.getType()) ? getHost() : null;
	}

	public boolean understandsRequest(Request request) {
		return REQ_DIRECT_EDIT.equals(request.getType());
	}
}
