/* Stand-in for GEF (org.eclipse.gef.requests): written for this project, not the real library. */
package org.eclipse.gef.requests;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

/** Request to create a connection: started on the source part, completed on the target part. */
public class CreateConnectionRequest extends CreateRequest {
	private Command startCommand;
	private EditPart targetEditPart;
	private EditPart sourceEditPart;

	public CreateConnectionRequest() {
	}

	public Command getStartCommand() {
		return startCommand;
	}

	public void setStartCommand(Command command) {
		startCommand = command;
	}

	public EditPart getSourceEditPart() {
		return sourceEditPart;
	}

	public void setSourceEditPart(EditPart part) {
		sourceEditPart = part;
	}

	public EditPart getTargetEditPart() {
		return targetEditPart;
	}

	public void setTargetEditPart(EditPart part) {
		targetEditPart = part;
	}
}
