package de.vw.exam.client.design.sd.diagram.generated.edit.commands;

import de.vw.exam.client.design.sd.diagram.generated.providers.ElementInitializers;
import de.vw.exam.shared.ws1.sd.SDFinallyTO;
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
public class SDFinallyTOCreateCommand extends EditElementCommand {

	/**
	 * @generated
	 */
	public SDFinallyTOCreateCommand(CreateElementRequest req) {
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
		// a try has at most one finally
		return getElementToEdit() instanceof SDTryTO && ((SDTryTO) getElementToEdit()).getFinally() == null;
	}

	/**
	 * @generated
	 */
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		SDFinallyTO newElement = (SDFinallyTO) SequenceDiagramMeta.FACTORY.create(SequenceDiagramMeta.PACKAGE.getSDFinallyTO());

		SDTryTO owner = (SDTryTO) getElementToEdit();
		owner.setFinally(newElement);
		ElementInitializers.INSTANCE.init_SDFinallyTO_2013(newElement);

		((CreateElementRequest) getRequest()).setNewElement(newElement);
		return CommandResult.newOKCommandResult(newElement);
	}

}
