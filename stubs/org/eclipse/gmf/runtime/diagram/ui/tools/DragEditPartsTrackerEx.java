/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.tools;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.tools.DragEditPartsTracker;

/**
 * Drag tracker of diagram parts: the dragged parts contribute their commands through
 * {@link #addSourceCommands(boolean, CompoundCommand)}, the target part adds its command for adds and clones.
 */
public class DragEditPartsTrackerEx extends DragEditPartsTracker {
	public DragEditPartsTrackerEx(EditPart sourceEditPart) {
		super(sourceEditPart);
	}

	@Override
	protected Command getCommand() {
		CompoundCommand command = new CompoundCommand();
		if (!isCloneActive()) {
			addSourceCommands(isMove(), command);
		}
		if (isCloneActive() || !isMove()) {
			EditPart target = getTargetEditPart();
			// Without a target, the add or clone command is left out; GEF's tracker adds an
			// unexecutable command in that case.
			if (target != null) {
				Command c = target.getCommand(getTargetRequest());
				if (c != null) {
					command.add(c);
				}
			}
		}
		// An empty compound gives null here, while GEF's tracker returns the empty compound
		// itself.
		return command.isEmpty() ? null : command.unwrap();
	}

	/** Moves: each dragged part's command for the drag request; adds: each part's orphan command. */
	protected void addSourceCommands(boolean isMove, CompoundCommand command) {
		Request request = getTargetRequest();
		if (!isMove) {
			GroupRequest orphan = new GroupRequest(RequestConstants.REQ_ORPHAN);
			orphan.setEditParts(getOperationSet());
			request = orphan;
		}
		for (Object o : getOperationSet()) {
			Command c = ((EditPart) o).getCommand(request);
			if (c != null) {
				command.add(c);
			}
		}
	}
}
