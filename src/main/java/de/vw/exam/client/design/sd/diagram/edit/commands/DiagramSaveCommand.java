package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.common.editor.AbstractExamEditor;
import de.vw.exam.client.design.sd.diagram.generated.part.Messages;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.exception.NonExistentElementException;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import java.rmi.RemoteException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

/**
 * GMF-Command that saves the diagram.
 */
public class DiagramSaveCommand extends AbstractTransactionalCommand {

	/** Model of the diagram to be saved. */
	private final SDSequenceDiagramCTO model;

	/** RefContext of the diagram to be saved. */
	private final RefContextTO context;

	/**
	 * Constructor.
	 * 
	 * @param domain
	 *            Editing domain.
	 * @param model
	 *            Model of the diagram.
	 * @param context
	 *            RefContext of the diagram.
	 */
	public DiagramSaveCommand(final TransactionalEditingDomain domain, final SDSequenceDiagramCTO model,
			final RefContextTO context) {
		super(domain, Messages.SequenceDiagramDocumentProvider_SaveDiagramTask, null);
		this.model = model;
		this.context = context;
	}

	/**
	 * Saves the model on the server and recreates the notation and header
	 * notation.
	 * 
	 * @param monitor
	 *            to show status
	 * @param info
	 *            additional information
	 */
	@Override
	protected CommandResult doExecuteWithResult(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

		// A model and a context are both required. If either is null, nothing is sent and an error
		// result is returned.
		if (this.model != null && this.context != null) {
			try {
				// Only the contained elements pool of the context is sent with the model. The
				// returned lock state is written back onto the model.
				LockedObjectTO save = ExamServerRepo.INSTANCE.srv().sd().save(this.model, this.context.getContainedElementsPool());
				AbstractExamEditor.updateLockingStatus(this.model, save);
			} catch (ExamException | RemoteException e) {
				String message = "Error while saving diagram " + this.model.getName().getDisplayText() + " => " + e.getMessage();
				// A missing-element failure gets a leading hint that the diagram refers to a
				// deleted or invisible object. The message is logged and rethrown, so the command
				// fails rather than returning an error result.
				if (e instanceof NonExistentElementException) {
					message = "You are trying to save a SequenceDiagram referencing a deleted or invisible object. \n\n" + message;
				}
				SequenceDiagramEditorPlugin.getInstance().logError(message, e);
				throw new ExecutionException(message, e);
			}

			// recreate the diagram resources for the saved model
			DiagramCreationCommand diagramCreationCommand = new DiagramCreationCommand(getEditingDomain(), this.model);
			// The creation command runs nested in this transaction. Any severity other than OK,
			// warnings included, gives the same generic error as a missing model or context.
			if (!diagramCreationCommand.canExecute()
					|| diagramCreationCommand.execute(new NullProgressMonitor(), null).getSeverity() != IStatus.OK) {
				return CommandResult.newErrorCommandResult("Error in Model or Context");
			}
			return CommandResult.newOKCommandResult();
		}
		return CommandResult.newErrorCommandResult("Error in Model or Context");
	}

}
