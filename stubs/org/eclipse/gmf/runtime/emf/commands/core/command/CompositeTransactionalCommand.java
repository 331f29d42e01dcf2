/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.commands.core.command): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.commands.core.command;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;

/**
 * A composite whose execution, undo and redo run inside one write transaction of the editing domain; the children
 * (transactional ones nest their own recorded transactions) are executed in order and undone backwards.
 */
public class CompositeTransactionalCommand extends CompositeCommand {

	private final TransactionalEditingDomain editingDomain;

	private boolean transactionNestingEnabled = true;

	public CompositeTransactionalCommand(TransactionalEditingDomain domain, String label) {
		this(domain, label, null);
	}

	public CompositeTransactionalCommand(TransactionalEditingDomain domain, String label, List children) {
		super(label, children);
		this.editingDomain = domain;
		if (domain instanceof TransactionalEditingDomainImpl) {
			addContext(((TransactionalEditingDomainImpl) domain).getUndoContext());
		}
	}

	public TransactionalEditingDomain getEditingDomain() {
		return editingDomain;
	}

	/** Whether children may open transactions nested in this one (they always may in this stand-in). */
	public void setTransactionNestingEnabled(boolean enabled) {
		this.transactionNestingEnabled = enabled;
	}

	public boolean isTransactionNestingEnabled() {
		return transactionNestingEnabled;
	}

	private interface Work {
		IStatus run() throws ExecutionException;
	}

	private static final class Failure extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Failure(ExecutionException cause) {
			super(cause);
		}
	}

	private IStatus inTransaction(Work work) throws ExecutionException {
		if (!(editingDomain instanceof TransactionalEditingDomainImpl)) {
			return work.run();
		}
		IStatus[] status = new IStatus[1];
		try {
			((TransactionalEditingDomainImpl) editingDomain).runInTransaction(() -> {
				try {
					status[0] = work.run();
				} catch (ExecutionException e) {
					throw new Failure(e);
				}
			});
		} catch (Failure f) {
			throw (ExecutionException) f.getCause();
		}
		return status[0];
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return inTransaction(() -> super.execute(monitor, info));
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return inTransaction(() -> super.undo(monitor, info));
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return inTransaction(() -> super.redo(monitor, info));
	}
}
