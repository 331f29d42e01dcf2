/*
 * Abstract base for replace commands that act on a single text-aware edit part; it keeps that part
 * and the replacement text for subclasses, and refreshes the part after undo and redo so its label
 * shows the restored model text.
 */
package de.vw.exam.client.design.sd.diagram.part;

import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

abstract class ReplaceTransactionalCommand extends AbstractTransactionalCommand {
	protected ITextAwareEditPart textEditPart;
	protected String replacement;

	public ReplaceTransactionalCommand(TransactionalEditingDomain transactionalEditingDomain, String label,
			ITextAwareEditPart textEditPart, String replacement) {
		// No affected files are passed to the superclass.
		super(transactionalEditingDomain, label, null);
		this.textEditPart = textEditPart;
		this.replacement = replacement;
	}

	@Override
	protected void didUndo(Transaction tx) {
		super.didUndo(tx);
		textEditPart.refresh();
	}

	@Override
	protected void didRedo(Transaction tx) {
		super.didRedo(tx);
		textEditPart.refresh();
	}
}
