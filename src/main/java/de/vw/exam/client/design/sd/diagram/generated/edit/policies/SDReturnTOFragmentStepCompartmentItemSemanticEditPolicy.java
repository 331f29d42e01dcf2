package de.vw.exam.client.design.sd.diagram.generated.edit.policies;

import de.vw.exam.client.design.sd.diagram.generated.edit.commands.SDAltTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.generated.edit.commands.SDBreakTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.generated.edit.commands.SDCallStepTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.generated.edit.commands.SDForTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.generated.edit.commands.SDReturnTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.generated.edit.commands.SDTryTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.generated.edit.commands.SDWhileTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

/**
 * @generated
 */
public class SDReturnTOFragmentStepCompartmentItemSemanticEditPolicy extends SequenceDiagramBaseItemSemanticEditPolicy {

	/**
	 * @generated
	 */
	public SDReturnTOFragmentStepCompartmentItemSemanticEditPolicy() {
		super(SequenceDiagramElementTypes.SDReturnTO_2006);
	}

	/**
	 * @generated
	 */
	@Override
	protected Command getCreateCommand(final CreateElementRequest req) {
		if (SequenceDiagramElementTypes.SDWhileTO_2001 == req.getElementType()) {
			return getGEFWrapper(new SDWhileTOCreateCommand(req));
		}
		if (SequenceDiagramElementTypes.SDAltTO_2002 == req.getElementType()) {
			return getGEFWrapper(new SDAltTOCreateCommand(req));
		}
		if (SequenceDiagramElementTypes.SDBreakTO_2004 == req.getElementType()) {
			return getGEFWrapper(new SDBreakTOCreateCommand(req));
		}
		if (SequenceDiagramElementTypes.SDForTO_2005 == req.getElementType()) {
			return getGEFWrapper(new SDForTOCreateCommand(req));
		}
		if (SequenceDiagramElementTypes.SDReturnTO_2006 == req.getElementType()) {
			return getGEFWrapper(new SDReturnTOCreateCommand(req));
		}
		if (SequenceDiagramElementTypes.SDTryTO_2007 == req.getElementType()) {
			return getGEFWrapper(new SDTryTOCreateCommand(req));
		}
		if (SequenceDiagramElementTypes.SDCallStepTO_2009 == req.getElementType()) {
			return getGEFWrapper(new SDCallStepTOCreateCommand(req));
		}
		return super.getCreateCommand(req);
	}

}
