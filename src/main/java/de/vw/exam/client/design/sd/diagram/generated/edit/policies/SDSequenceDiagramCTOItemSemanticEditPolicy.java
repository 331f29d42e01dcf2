package de.vw.exam.client.design.sd.diagram.generated.edit.policies;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DuplicateElementsRequest;

/**
 * @generated
 */
public class SDSequenceDiagramCTOItemSemanticEditPolicy extends SequenceDiagramBaseItemSemanticEditPolicy {

	/**
	 * The diagram element has no element type of its own.
	 * @generated
	 */
	public SDSequenceDiagramCTOItemSemanticEditPolicy() {
		super(null);
	}

	/**
	 * The top-level elements (root step, caller name, lifelines) are made with the diagram, not created on it.
	 * @generated
	 */
	protected Command getCreateCommand(CreateElementRequest req) {
		return super.getCreateCommand(req);
	}

	/**
	 * @generated
	 */
	protected Command getDuplicateCommand(DuplicateElementsRequest req) {
		return super.getDuplicateCommand(req);
	}

}
