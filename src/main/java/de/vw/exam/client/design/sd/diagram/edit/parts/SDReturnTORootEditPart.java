/*
 * Edit part for a return's root that can never be selected. Every request is first passed through
 * SDDiagramUtil.updateCreateElementRequest before the inherited code builds the command.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.notation.View;

public class SDReturnTORootEditPart extends de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTORootEditPart {

	public SDReturnTORootEditPart(View view) {
		super(view);
	}

	@Override
	public boolean isSelectable() {
		return false;
	}
	
	@Override
	public Command getCommand(Request req) {
		return super.getCommand(SDDiagramUtil.updateCreateElementRequest(this, req));
	}
}
