package de.vw.exam.client.design.sd.diagram.generated.edit.policies;

import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.emf.type.core.commands.DestroyElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;

/**
 * @generated
 */
public class SDOperationCallTOLinkItemSemanticEditPolicy extends SequenceDiagramBaseItemSemanticEditPolicy {

	/**
	 * @generated
	 */
	public SDOperationCallTOLinkItemSemanticEditPolicy() {
		super(SequenceDiagramElementTypes.SDOperationCallTO_3001);
	}

	/**
	 * @generated
	 */
	protected Command getDestroyElementCommand(DestroyElementRequest req) {
		return getGEFWrapper(new DestroyElementCommand(req));
	}

}
