/*
 * Renames the variable of a for-step as one editing-domain command. Executing it writes the
 * inherited replacement text into the SDForTO given at construction, marks the editor dirty
 * through the inherited text edit part, and returns an OK result.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDForTO;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;

class ReplaceVariableTransactionalCommand extends ReplaceTransactionalCommand {

	private SDForTO forTO;

	public ReplaceVariableTransactionalCommand(TransactionalEditingDomain transactionalEditingDomain, String label,
			ITextAwareEditPart textEditPart, SDForTO forTO, String replacement) {
		super(transactionalEditingDomain, label, textEditPart, replacement);
		this.forTO = forTO;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		forTO.setVarName(replacement);
		// The edit part is used only to find the editor to mark; its displayed text is not touched
		// here.
		SDDiagramUtil.markEditorDirty(textEditPart);
		// No failure status is built anywhere in this method, so the result always reports OK.
		IStatus status = new Status(IStatus.OK, "Replace", "successful");
		CommandResult result = new CommandResult(status);
		return result;
	}

}
