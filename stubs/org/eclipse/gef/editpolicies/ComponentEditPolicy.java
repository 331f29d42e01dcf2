/* Stand-in for GEF (org.eclipse.gef.editpolicies): written for this project, not the real library. */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;

/** Handles the component's own deletion (REQ_DELETE) and orphaning (forwarded to the parent). */
public abstract class ComponentEditPolicy extends AbstractEditPolicy {

	public Command getCommand(Request request) {
		if (REQ_DELETE.equals(request.getType()) && request instanceof GroupRequest) {
			return getDeleteCommand((GroupRequest) request);
		}
		// An orphan request that is not a GroupRequest gets null here, while GEF's
		// ComponentEditPolicy checks only the type, since getOrphanCommand builds its own request.
		if (REQ_ORPHAN.equals(request.getType()) && request instanceof GroupRequest) {
			return getOrphanCommand();
		}
		return null;
	}

	protected Command getDeleteCommand(GroupRequest request) {
		return createDeleteCommand(request);
	}

	protected Command createDeleteCommand(GroupRequest deleteRequest) {
		return null;
	}

	protected Command getOrphanCommand() {
		GroupRequest req = new GroupRequest(REQ_ORPHAN_CHILDREN);
		req.setEditParts(getHost());
		return getHost().getParent() == null ? null : getHost().getParent().getCommand(req);
	}

	public boolean understandsRequest(Request request) {
		return REQ_DELETE.equals(request.getType()) || REQ_ORPHAN.equals(request.getType());
	}
}
