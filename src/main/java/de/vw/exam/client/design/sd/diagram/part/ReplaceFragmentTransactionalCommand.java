/*
 * Overwrites the display text of a single text fragment with the replacement inside a transaction
 * and marks the editor of the owning label dirty; the base class refreshes that label after undo
 * and redo.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.types.TextFragmentTO;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;

class ReplaceFragmentTransactionalCommand extends ReplaceTransactionalCommand {
	private TextFragmentTO fragment;

	public ReplaceFragmentTransactionalCommand(TransactionalEditingDomain transactionalEditingDomain, String label,
			ITextAwareEditPart textEditPart, TextFragmentTO fragment, String replacement) {
		super(transactionalEditingDomain, label, textEditPart, replacement);
		this.fragment = fragment;
	}

	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// The whole display text is overwritten, not a substring within it, so the caller must
		// pass the complete new text.
		fragment.setDisplayText(replacement);
		SDDiagramUtil.markEditorDirty(textEditPart);
		IStatus status = new Status(Status.OK, "Replace", "successful");
		CommandResult result = new CommandResult(status);
		return result;
	}
}
