package de.vw.exam.client.design.sd.diagram.generated.edit.policies;

import de.vw.exam.client.design.sd.diagram.generated.edit.commands.SDAltNextTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

public class SDAltTOFragmentSubFragmentCompartmentItemSemanticEditPolicy extends SequenceDiagramBaseItemSemanticEditPolicy {

	/**
	 * @generated
	 */
	public SDAltTOFragmentSubFragmentCompartmentItemSemanticEditPolicy() {
		super(SequenceDiagramElementTypes.SDAltTO_2002);
	}


	/**
	 * @generated
	 */
	@Override
	protected Command getCreateCommand(final CreateElementRequest req) {
		if (SequenceDiagramElementTypes.SDAltNextTO_2003 == req.getElementType()) {
			return getGEFWrapper(new SDAltNextTOCreateCommand(req));
		}
		return super.getCreateCommand(req);
	}

}
