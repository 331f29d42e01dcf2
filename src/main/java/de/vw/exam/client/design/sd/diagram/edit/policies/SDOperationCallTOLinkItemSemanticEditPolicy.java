/*
 * Provides the semantic commands for an operation-call link. Deletion goes through
 * SDOperationCallTOLinkDestroyCommand with the host link part. Both source-reconnect methods
 * return null, so the source end cannot be moved. Target reconnection and reorienting defer to the
 * generated base.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.commands.SDOperationCallTOLinkDestroyCommand;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SequenceDiagramBaseItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;

public class SDOperationCallTOLinkItemSemanticEditPolicy extends SequenceDiagramBaseItemSemanticEditPolicy {

	public SDOperationCallTOLinkItemSemanticEditPolicy() {
		// Binds the policy to the same link element type that the lifeline policy handles when
		// links are created.
		super(SequenceDiagramElementTypes.SDOperationCallTO_3001);
	}

	@Override
	protected Command getReorientRelationshipCommand(ReorientRelationshipRequest req) {
		return super.getReorientRelationshipCommand(req);
	}

	@Override
	protected Command getDestroyElementCommand(DestroyElementRequest req) {
		// The cast requires the host to be an SDOperationCallTOLinkEditPart.
		Command retVal = getGEFWrapper(new SDOperationCallTOLinkDestroyCommand(req,
				(SDOperationCallTOLinkEditPart) getHost()));
		return retVal;
	}

	@Override
	protected Command getReorientRelationshipTargetCommand(ReconnectRequest request) {
		return super.getReorientRelationshipTargetCommand(request);
	}

	/**
	 * The source of an operation call link cannot be reconnected.
	 */
	@Override
	protected Command getReorientRelationshipSourceCommand(ReconnectRequest request) {
		return null;
	}

	@Override
	protected Command getReorientRefRelationshipTargetCommand(ReconnectRequest request) {
		return super.getReorientRefRelationshipTargetCommand(request);
	}

	/**
	 * Returns null like the plain source reconnect, so the source of a reference relationship
	 * cannot be moved either.
	 */
	protected Command getReorientRefRelationshipSourceCommand(ReconnectRequest request) {
		return null;
	}
}
