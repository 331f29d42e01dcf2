package de.vw.exam.client.design.sd.diagram.generated.edit.commands;

import de.vw.exam.client.design.sd.diagram.generated.providers.ElementInitializers;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.type.core.commands.EditElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SDTestFlowRefTOCreateCommand extends EditElementCommand {

	/**
	 * @generated
	 */
	public SDTestFlowRefTOCreateCommand(CreateElementRequest req) {
		super(req.getLabel(), null, req);
	}

	/**
	 * The element set explicitly, otherwise the container of the request (the element of a container view).
	 * 
	 * @generated
	 */
	protected EObject getElementToEdit() {
		EObject container = super.getElementToEdit();
		if (container == null) {
			container = ((CreateElementRequest) getRequest()).getContainer();
			if (container instanceof View) {
				container = ((View) container).getElement();
			}
		}
		return container;
	}

	/**
	 * @generated
	 */
	public boolean canExecute() {
		// a call step holds one call
		return getElementToEdit() instanceof SDCallStepTO && ((SDCallStepTO) getElementToEdit()).getCall() == null;
	}

	/**
	 * @generated
	 */
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		SDTestFlowRefTO newElement = (SDTestFlowRefTO) SequenceDiagramMeta.FACTORY.create(SequenceDiagramMeta.PACKAGE.getSDTestFlowRefTO());

		SDCallStepTO owner = (SDCallStepTO) getElementToEdit();
		owner.setCall(newElement);
		ElementInitializers.INSTANCE.init_SDTestFlowRefTO_2012(newElement);

		((CreateElementRequest) getRequest()).setNewElement(newElement);
		return CommandResult.newOKCommandResult(newElement);
	}

}
