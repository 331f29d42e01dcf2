/* Stand-in for GEF (org.eclipse.gef.editpolicies): written for this project, not the real library. */
package org.eclipse.gef.editpolicies;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;

/** Layout policy of an ordered container: add/move become per-child commands with an insertion reference. */
public abstract class OrderedLayoutEditPolicy extends LayoutEditPolicy {

	public OrderedLayoutEditPolicy() {
	}

	protected abstract Command createAddCommand(EditPart child, EditPart after);

	protected abstract Command createMoveChildCommand(EditPart child, EditPart after);

	/** The child before which the request's parts are to be inserted (null = at the end). */
	protected abstract EditPart getInsertionReference(Request request);

	protected EditPolicy createChildEditPolicy(EditPart child) {
		return new NonResizableEditPolicy();
	}

	protected Command getAddCommand(Request request) {
		List parts = ((GroupRequest) request).getEditParts();
		CompoundCommand command = new CompoundCommand();
		EditPart after = getInsertionReference(request);
		if (parts != null) {
			for (Object part : parts) {
				command.add(createAddCommand((EditPart) part, after));
			}
		}
		return command.unwrap();
	}

	protected Command getMoveChildrenCommand(Request request) {
		List parts = ((GroupRequest) request).getEditParts();
		CompoundCommand command = new CompoundCommand();
		EditPart after = getInsertionReference(request);
		if (parts != null) {
			for (Object part : parts) {
				command.add(createMoveChildCommand((EditPart) part, after));
			}
		}
		return command.unwrap();
	}
}
