package de.vw.exam.client.design.sd.diagram.generated.edit.commands;

import de.vw.exam.client.design.sd.diagram.generated.providers.ElementInitializers;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDTryTO;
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
public class SDCatchTOCreateCommand extends EditElementCommand {

	/**
	 * @generated
	 */
	public SDCatchTOCreateCommand(CreateElementRequest req) {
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
		// a catch block goes before the finally block: a position (index) after all catch blocks is refused
		Object index = getRequest().getParameter("index"); //$NON-NLS-1$
		return getElementToEdit() instanceof SDTryTO && (!(index instanceof Integer)
				|| ((Integer) index).intValue() <= ((SDTryTO) getElementToEdit()).getCatch().size());
	}

	/**
	 * @generated
	 */
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		SDCatchTO newElement = (SDCatchTO) SequenceDiagramMeta.FACTORY.create(SequenceDiagramMeta.PACKAGE.getSDCatchTO());

		SDTryTO owner = (SDTryTO) getElementToEdit();
		// a create request may name the position of the new element ("index", see SDDiagramUtil)
		Object index = getRequest().getParameter("index"); //$NON-NLS-1$
		if (index instanceof Integer && ((Integer) index).intValue() >= 0
				&& ((Integer) index).intValue() <= owner.getCatch().size()) {
			owner.getCatch().add(((Integer) index).intValue(), newElement);
		} else {
			owner.getCatch().add(newElement);
		}
		ElementInitializers.INSTANCE.init_SDCatchTO_2008(newElement);

		((CreateElementRequest) getRequest()).setNewElement(newElement);
		return CommandResult.newOKCommandResult(newElement);
	}

}
