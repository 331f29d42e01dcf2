package de.vw.exam.client.design.sd.diagram.generated.edit.commands;

import de.vw.exam.client.design.sd.diagram.generated.providers.ElementInitializers;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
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
public class SDCallStepTOCreateCommand extends EditElementCommand {

	/**
	 * @generated
	 */
	public SDCallStepTOCreateCommand(CreateElementRequest req) {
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
		// a new call step goes into a container step, or right behind a given call step
		return getElementToEdit() instanceof SDContainerStepTO
				|| getElementToEdit() instanceof SDCallStepTO && ((SDCallStepTO) getElementToEdit()).getContainer() != null;
	}

	/**
	 * @generated
	 */
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		SDCallStepTO newElement = (SDCallStepTO) SequenceDiagramMeta.FACTORY.create(SequenceDiagramMeta.PACKAGE.getSDCallStepTO());

		EObject target = getElementToEdit();
		SDContainerStepTO owner;
		int position = -1;
		if (target instanceof SDCallStepTO) {
			// right behind the given call step
			owner = ((SDStepTO) target).getContainer();
			position = owner.getContainedSteps().indexOf(target) + 1;
		} else {
			owner = (SDContainerStepTO) target;
			// a create request may name the position of the new element ("index", see SDDiagramUtil)
			Object index = getRequest().getParameter("index"); //$NON-NLS-1$
			if (index instanceof Integer) {
				position = ((Integer) index).intValue();
			}
		}
		if (position >= 0 && position <= owner.getContainedSteps().size()) {
			owner.getContainedSteps().add(position, newElement);
		} else {
			owner.getContainedSteps().add(newElement);
		}
		ElementInitializers.INSTANCE.init_SDCallStepTO_2009(newElement);

		((CreateElementRequest) getRequest()).setNewElement(newElement);
		return CommandResult.newOKCommandResult(newElement);
	}

}
