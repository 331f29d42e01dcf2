/* Stand-in for GEF (org.eclipse.gef.editpolicies): written for this project, not the real library. */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;

/** Base edit policy: knows its host; answers no request unless a subclass handles it. */
public abstract class AbstractEditPolicy implements EditPolicy, RequestConstants {
	private EditPart host;
	private boolean active;

	public void activate() {
		active = true;
	}

	public void deactivate() {
		active = false;
	}

	protected boolean isActive() {
		return active;
	}

	public EditPart getHost() {
		return host;
	}

	public void setHost(EditPart host) {
		this.host = host;
	}

	public Command getCommand(Request request) {
		return null;
	}

	public EditPart getTargetEditPart(Request request) {
		return null;
	}

	public boolean understandsRequest(Request request) {
		return false;
	}

	public void showSourceFeedback(Request request) {
	}

	public void eraseSourceFeedback(Request request) {
	}

	public void showTargetFeedback(Request request) {
	}

	public void eraseTargetFeedback(Request request) {
	}

	public String toString() {
		String name = getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1) + "<" + host + ">";
	}
}
