package de.vw.exam.client.design.sd.diagram.generated.edit.policies;

import de.vw.exam.client.design.sd.diagram.generated.edit.commands.SDCatchTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.generated.edit.commands.SDFinallyTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

/**
 * @generated
 */
public class SDTryTOFragmentSubFragmentCompartmentItemSemanticEditPolicy extends SequenceDiagramBaseItemSemanticEditPolicy {

	/**
	 * @generated
	 */
	public SDTryTOFragmentSubFragmentCompartmentItemSemanticEditPolicy() {
		super(SequenceDiagramElementTypes.SDTryTO_2007);
	}

	/**
	 * @generated
	 */
	@Override
	protected Command getCreateCommand(final CreateElementRequest req) {
		if (SequenceDiagramElementTypes.SDCatchTO_2008 == req.getElementType()) {
			return getGEFWrapper(new SDCatchTOCreateCommand(req));
		}
		if (SequenceDiagramElementTypes.SDFinallyTO_2013 == req.getElementType()) {
			return getGEFWrapper(new SDFinallyTOCreateCommand(req));
		}
		return super.getCreateCommand(req);
	}

}
