package de.vw.exam.client.design.sd.diagram.generated.edit.commands;

import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SequenceDiagramBaseItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.providers.ElementInitializers;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.type.core.commands.EditElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;

/**
 * @generated
 */
public class SDOperationCallTOLinkCreateCommand extends EditElementCommand {

	/**
	 * @generated
	 */
	private final EObject source;

	/**
	 * @generated
	 */
	private final EObject target;

	/**
	 * @generated
	 */
	private final SDCallStepTO container;

	/**
	 * @generated
	 */
	public SDOperationCallTOLinkCreateCommand(CreateRelationshipRequest request, EObject source, EObject target) {
		super(request.getLabel(), null, request);
		this.source = source;
		this.target = target;
		container = deduceContainer(source, target);
	}

	/**
	 * @generated
	 */
	public boolean canExecute() {
		if (source == null && target == null) {
			return false;
		}
		if (source != null && false == source instanceof SDCallStepTO) {
			return false;
		}
		if (target != null && false == target instanceof SDLifelineTO) {
			return false;
		}
		if (getSource() == null) {
			return true; // link creation is in progress; source is not defined yet
		}
		// target may be null here but it's possible to check constraint
		if (getContainer() == null) {
			return false;
		}
		return SequenceDiagramBaseItemSemanticEditPolicy.getLinkConstraints().canCreateSDOperationCallTO_3001(
				getContainer(), getSource(), getTarget());
	}

	/**
	 * @generated
	 */
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		if (!canExecute()) {
			throw new ExecutionException("Invalid arguments in create link command"); //$NON-NLS-1$
		}

		SDOperationCallTO newElement = (SDOperationCallTO) SequenceDiagramMeta.FACTORY.create(SequenceDiagramMeta.PACKAGE
				.getSDOperationCallTO());
		// the call is held by the call step it starts from
		getContainer().setCall(newElement);
		newElement.setStep(getSource() != null ? getSource() : getContainer());
		newElement.setTargetLifeline(getTarget());
		ElementInitializers.INSTANCE.init_SDOperationCallTO_3001(newElement);

		((CreateElementRequest) getRequest()).setNewElement(newElement);
		return CommandResult.newOKCommandResult(newElement);
	}

	/**
	 * @generated
	 */
	protected SDCallStepTO getSource() {
		return source instanceof SDCallStepTO ? (SDCallStepTO) source : null;
	}

	/**
	 * @generated
	 */
	public SDLifelineTO getTarget() {
		return target instanceof SDLifelineTO ? (SDLifelineTO) target : null;
	}

	/**
	 * @generated
	 */
	public SDCallStepTO getContainer() {
		return container;
	}

	/**
	 * Default approach is to traverse ancestors of the source to find instance of container.
	 * Modify with appropriate logic.
	 * @generated
	 */
	private static SDCallStepTO deduceContainer(EObject source, EObject target) {
		// Find container element for the new link.
		// Climb up by containment hierarchy starting from the source
		// and return the first element that is instance of the container class.
		for (EObject element = source; element != null; element = element.eContainer()) {
			if (element instanceof SDCallStepTO) {
				return (SDCallStepTO) element;
			}
		}
		return null;
	}

}
