package de.vw.exam.client.design.sd.diagram.generated.edit.commands;

import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SequenceDiagramBaseItemSemanticEditPolicy;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.commands.SetConnectionEndsCommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.EditElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;

/**
 * @generated
 */
public class SDOperationCallTOReorientCommand extends EditElementCommand {

	/**
	 * @generated
	 */
	private final int reorientDirection;

	/**
	 * @generated
	 */
	private final EObject oldEnd;

	/**
	 * @generated
	 */
	private final EObject newEnd;

	/**
	 * @generated
	 */
	public SDOperationCallTOReorientCommand(ReorientRelationshipRequest request) {
		super(request.getLabel(), request.getRelationship(), request);
		reorientDirection = request.getDirection();
		oldEnd = request.getOldRelationshipEnd();
		newEnd = request.getNewRelationshipEnd();
	}

	/**
	 * @generated
	 */
	public boolean canExecute() {
		if (false == getElementToEdit() instanceof SDOperationCallTO) {
			return false;
		}
		if (reorientDirection == ReorientRelationshipRequest.REORIENT_SOURCE) {
			return canReorientSource();
		}
		if (reorientDirection == ReorientRelationshipRequest.REORIENT_TARGET) {
			return canReorientTarget();
		}
		return false;
	}

	/**
	 * @generated
	 */
	protected boolean canReorientSource() {
		if (!(oldEnd instanceof SDCallStepTO && newEnd instanceof SDCallStepTO)) {
			return false;
		}
		SDLifelineTO target = getLink().getTargetLifeline();
		if(!(getLink().eContainer() instanceof SDCallStepTO)){
			return false;
		}
		SDCallStepTO container=(SDCallStepTO)  (getLink().eContainer());
		
		
		return SequenceDiagramBaseItemSemanticEditPolicy.getLinkConstraints()
				.canExistSDOperationCallTO_3001(container,getLink(), getNewSource(), target);
	}

	/**
	 * @generated
	 */
	protected boolean canReorientTarget() {
		if (!(oldEnd instanceof SDLifelineTO && newEnd instanceof SDLifelineTO)) {
			return false;
		}
		SDCallStepTO source = getLink().getStep();
		
		if(!(getLink().eContainer() instanceof SDCallStepTO)){
			return false;
		}
		SDCallStepTO container=(SDCallStepTO)  (getLink().eContainer());
		
	
		return SequenceDiagramBaseItemSemanticEditPolicy.getLinkConstraints()
				.canExistSDOperationCallTO_3001(container,getLink(), source, getNewTarget());
	}

	/**
	 * @generated
	 */
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		if (!canExecute()) {
			throw new ExecutionException("Invalid arguments in reorient link command"); //$NON-NLS-1$
		}
		if (reorientDirection == ReorientRelationshipRequest.REORIENT_SOURCE) {
			SetConnectionEndsCommand cmd = (SetConnectionEndsCommand) getRequest().getParameter(
					SetConnectionEndsCommand.class.getName());
			if (cmd != null) {
				cmd.execute(monitor, info);
			}
			return reorientSource();
		}
		if (reorientDirection == ReorientRelationshipRequest.REORIENT_TARGET) {
			return reorientTarget();
		}
		throw new IllegalStateException();
	}

	/**
	 * @generated
	 */
	protected CommandResult reorientSource() throws ExecutionException {
		getLink().setStep(getNewSource());
		return CommandResult.newOKCommandResult(getLink());
	}

	/**
	 * @generated
	 */
	protected CommandResult reorientTarget() throws ExecutionException {
		getLink().setTargetLifeline(getNewTarget());
		return CommandResult.newOKCommandResult(getLink());
	}

	/**
	 * @generated
	 */
	protected SDOperationCallTO getLink() {
		return (SDOperationCallTO) getElementToEdit();
	}

	/**
	 * @generated
	 */
	protected SDCallStepTO getOldSource() {
		return (SDCallStepTO) oldEnd;
	}

	/**
	 * @generated
	 */
	protected SDCallStepTO getNewSource() {
		return (SDCallStepTO) newEnd;
	}

	/**
	 * @generated
	 */
	protected SDLifelineTO getOldTarget() {
		return (SDLifelineTO) oldEnd;
	}

	/**
	 * @generated
	 */
	protected SDLifelineTO getNewTarget() {
		return (SDLifelineTO) newEnd;
	}
}
