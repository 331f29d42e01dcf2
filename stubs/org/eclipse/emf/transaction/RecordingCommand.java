/* Stand-in for EMF Transaction (org.eclipse.emf.transaction): written for this project, not the real library. */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.change.ChangeDescription;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;

/**
 * A command whose {@link #doExecute()} changes the model inside a write transaction of its domain; the changes are
 * recorded with EMF's ChangeRecorder, so {@link #undo()} and {@link #redo()} restore the model.
 */
public abstract class RecordingCommand extends AbstractCommand {
	private final TransactionalEditingDomain domain;
	private ChangeDescription change;

	public RecordingCommand(TransactionalEditingDomain domain) {
		this(domain, null);
	}

	public RecordingCommand(TransactionalEditingDomain domain, String label) {
		super(label);
		this.domain = domain;
	}

	/** Makes the model changes; called once inside the recording transaction. */
	protected abstract void doExecute();

	@Override
	protected boolean prepare() {
		return true;
	}

	@Override
	public final void execute() {
		change = TransactionalEditingDomainImpl.of(domain).runInTransaction(this::doExecute).getChangeDescription();
	}

	/** A command that changed nothing has nothing to undo, so it does not enter the undo history. */
	@Override
	public boolean canUndo() {
		return change == null || !change.getObjectChanges().isEmpty() || !change.getObjectsToAttach().isEmpty()
				|| !change.getObjectsToDetach().isEmpty() || !change.getResourceChanges().isEmpty();
	}

	/** Whether the command may be redone after an undo. */
	public boolean canRedo() {
		return true;
	}

	@Override
	public void undo() {
		TransactionalEditingDomainImpl.of(domain).applyAndReverse(change);
	}

	@Override
	public void redo() {
		TransactionalEditingDomainImpl.of(domain).applyAndReverse(change);
	}

	@Override
	public void dispose() {
		change = null;
	}
}
