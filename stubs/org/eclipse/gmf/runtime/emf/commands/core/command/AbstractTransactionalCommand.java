/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.commands.core.command): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.commands.core.command;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.change.ChangeDescription;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;

/**
 * A command whose {@link #doExecuteWithResult} runs inside a recorded write transaction of its editing domain
 * (nested in an enclosing one when called from another command). An error or cancel result rolls the changes
 * back. {@link #doUndo}/{@link #doRedo} revert/reapply the recorded changes; {@link #didCommit}, {@link #didUndo}
 * and {@link #didRedo} are called afterwards. The command carries the domain's undo context, so it lands in the
 * domain's (and the diagram editor's) undo history when executed through the operation history.
 */
public abstract class AbstractTransactionalCommand extends AbstractCommand {

	private final TransactionalEditingDomain editingDomain;

	private ChangeDescription change;

	private boolean executed;

	public AbstractTransactionalCommand(TransactionalEditingDomain domain, String label, List affectedFiles) {
		super(label, affectedFiles);
		this.editingDomain = domain;
		// Only this domain type gives the command an undo context here; GMF's command adds an undo
		// context for its editing domain whatever its type.
		if (domain instanceof TransactionalEditingDomainImpl) {
			addContext(((TransactionalEditingDomainImpl) domain).getUndoContext());
		}
	}

	public TransactionalEditingDomain getEditingDomain() {
		return editingDomain;
	}

	/** Carries an ExecutionException through the transaction's Runnable. */
	private static final class Failure extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Failure(ExecutionException cause) {
			super(cause);
		}
	}

	private interface Work {
		CommandResult run() throws ExecutionException;
	}

	/** Runs the work in a recorded transaction of the domain (directly when there is no domain). */
	private Transaction inTransaction(Work work, CommandResult[] result) throws ExecutionException {
		if (!(editingDomain instanceof TransactionalEditingDomainImpl)) {
			result[0] = work.run();
			return null;
		}
		try {
			return ((TransactionalEditingDomainImpl) editingDomain).runInTransaction(() -> {
				try {
					result[0] = work.run();
				} catch (ExecutionException e) {
					throw new Failure(e);
				}
			});
		} catch (Failure f) {
			throw (ExecutionException) f.getCause();
		}
	}

	private static boolean failed(IStatus status) {
		return status != null && (status.getSeverity() >= IStatus.ERROR || status.getSeverity() == IStatus.CANCEL);
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		CommandResult[] result = new CommandResult[1];
		Transaction tx = inTransaction(() -> doExecuteWithResult(monitor, info), result);
		setResult(result[0] == null ? CommandResult.newOKCommandResult() : result[0]);
		IStatus status = getCommandResult().getStatus();
		change = tx == null ? null : tx.getChangeDescription();
		if (failed(status)) {
			if (change != null) {
				((TransactionalEditingDomainImpl) editingDomain).applyAndReverse(change);
			}
			change = null;
			executed = false;
			return status;
		}
		executed = true;
		didCommit(tx);
		return status;
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		CommandResult[] result = new CommandResult[1];
		Transaction tx = inTransaction(() -> doUndoWithResult(monitor, info), result);
		setResult(result[0] == null ? CommandResult.newOKCommandResult() : result[0]);
		didUndo(tx);
		return getCommandResult().getStatus();
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		CommandResult[] result = new CommandResult[1];
		Transaction tx = inTransaction(() -> doRedoWithResult(monitor, info), result);
		setResult(result[0] == null ? CommandResult.newOKCommandResult() : result[0]);
		didRedo(tx);
		return getCommandResult().getStatus();
	}

	@Override
	public boolean canUndo() {
		return executed && super.canUndo();
	}

	@Override
	public boolean canRedo() {
		return executed && super.canRedo();
	}

	@Override
	protected CommandResult doUndoWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException {
		IStatus status = doUndo(progressMonitor, info);
		return new CommandResult(status, getCommandResult() == null ? null : getCommandResult().getReturnValue());
	}

	@Override
	protected CommandResult doRedoWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException {
		IStatus status = doRedo(progressMonitor, info);
		return new CommandResult(status, getCommandResult() == null ? null : getCommandResult().getReturnValue());
	}

	/** Reverts the changes recorded during execution (or the last redo). */
	protected IStatus doUndo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		if (change != null) {
			((TransactionalEditingDomainImpl) editingDomain).applyAndReverse(change);
		}
		return Status.OK_STATUS;
	}

	/** Reapplies the changes reverted by the last undo. */
	protected IStatus doRedo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		if (change != null) {
			((TransactionalEditingDomainImpl) editingDomain).applyAndReverse(change);
		}
		return Status.OK_STATUS;
	}

	/** Called after the execution's transaction committed; {@code transaction} is null without a domain. */
	protected void didCommit(Transaction transaction) {
		// hook
	}

	/** Called after undo, with the transaction the undo ran in. */
	protected void didUndo(Transaction tx) {
		// hook
	}

	/** Called after redo, with the transaction the redo ran in. */
	protected void didRedo(Transaction tx) {
		// hook
	}

	@Override
	public void dispose() {
		change = null;
		super.dispose();
	}
}
