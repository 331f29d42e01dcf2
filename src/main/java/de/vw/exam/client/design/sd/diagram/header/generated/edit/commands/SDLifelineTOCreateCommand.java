package de.vw.exam.client.design.sd.diagram.header.generated.edit.commands;

import de.vw.exam.client.design.sd.diagram.header.generated.providers.ElementInitializers;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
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
 * Creates a lifeline in the sequence diagram the request's container shows.
 *
 * @generated
 */
public class SDLifelineTOCreateCommand extends EditElementCommand {

	/**
	 * @generated
	 */
	public SDLifelineTOCreateCommand(CreateElementRequest req) {
		super(req.getLabel(), null, req);
	}

	/**
	 * The sequence diagram the lifeline goes into (the request's container, or the element of a container view).
	 *
	 * @generated
	 */
	@Override
	protected EObject getElementToEdit() {
		EObject container = ((CreateElementRequest) getRequest()).getContainer();
		if (container instanceof View) {
			container = ((View) container).getElement();
		}
		return container;
	}

	/**
	 * @generated
	 */
	@Override
	public boolean canExecute() {
		return getElementToEdit() instanceof SDSequenceDiagramCTO;
	}

	/**
	 * @generated
	 */
	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		SDLifelineTO newElement = SequenceDiagramMeta.FACTORY.createSDLifelineTO();
		SDSequenceDiagramCTO owner = (SDSequenceDiagramCTO) getElementToEdit();
		owner.getLifelines().add(newElement);
		ElementInitializers.INSTANCE.init_SDLifelineTO_2004(newElement);
		((CreateElementRequest) getRequest()).setNewElement(newElement);
		return CommandResult.newOKCommandResult(newElement);
	}
}
