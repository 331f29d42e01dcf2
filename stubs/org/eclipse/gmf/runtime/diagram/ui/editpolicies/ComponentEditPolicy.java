/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gmf.runtime.diagram.core.commands.DeleteCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Deletes the host: when the host's semantic policy destroys the element this policy adds nothing, otherwise it
 * deletes the host's view.
 */
public class ComponentEditPolicy extends org.eclipse.gef.editpolicies.ComponentEditPolicy {
	public ComponentEditPolicy() {
		super();
	}

	@Override
	protected Command createDeleteCommand(GroupRequest deleteRequest) {
		EditPolicy semantic = getHost().getEditPolicy(EditPolicyRoles.SEMANTIC_ROLE);
		if (semantic != null && semantic.getCommand(deleteRequest) != null) {
			return null;
		}
		if (!(getHost() instanceof IGraphicalEditPart)) {
			return null;
		}
		IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		View view = host.getNotationView();
		if (view == null || host.getEditingDomain() == null) {
			return null;
		}
		return new ICommandProxy(new DeleteCommand(host.getEditingDomain(), view));
	}
}
