/* Stand-in for GEF (org.eclipse.gef.ui.actions): deletes the selected parts, written for this project, not the real library. */
package org.eclipse.gef.ui.actions;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

/** Sends a REQ_DELETE group request to every selected part and runs the joined commands. */
public class DeleteAction extends SelectionAction {
	public DeleteAction(IWorkbenchPart part) {
		super(part);
	}

	protected void init() {
		super.init();
		setId(ActionFactory.DELETE.getId());
		setActionDefinitionId(ActionFactory.DELETE.getCommandId());
		setText("Delete");
		setToolTipText("Delete");
		// Icons are set only while the workbench runs; GEF asks the workbench for them without
		// this check.
		if (PlatformUI.isWorkbenchRunning()) {
			ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
			setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
			setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_DISABLED));
		}
		setEnabled(false);
	}

	protected boolean calculateEnabled() {
		Command command = createDeleteCommand(getSelectedObjects());
		return command != null && command.canExecute();
	}

	/** The joined delete commands of the selected parts, or null if there are none. */
	public Command createDeleteCommand(List objects) {
		if (objects.isEmpty() || !(objects.get(0) instanceof EditPart)) {
			return null;
		}
		GroupRequest request = new GroupRequest(RequestConstants.REQ_DELETE);
		request.setEditParts(objects);
		CompoundCommand compound = new CompoundCommand("Delete");
		for (Object o : objects) {
			if (o instanceof EditPart) {
				Command command = ((EditPart) o).getCommand(request);
				if (command != null) {
					compound.add(command);
				}
			}
		}
		// An empty compound gives null here, where GEF returns the empty compound, which cannot
		// execute.
		return compound.isEmpty() ? null : compound;
	}

	public void run() {
		execute(createDeleteCommand(getSelectedObjects()));
	}
}
