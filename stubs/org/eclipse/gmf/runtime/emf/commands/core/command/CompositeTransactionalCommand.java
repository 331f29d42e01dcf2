/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.commands.core.command): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.commands.core.command;

import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.command.ICompositeCommand;

/**
 * A transactional command made of children: execution, undo and redo run inside one write transaction of the
 * editing domain; the children (transactional ones nest their own recorded transactions) are executed in order and
 * undone backwards. It is a transactional command, not a {@link CompositeCommand}.
 */
public class CompositeTransactionalCommand extends AbstractTransactionalCommand implements ICompositeCommand {

	private final CompositeCommand children;

	private boolean transactionNestingEnabled = true;

	public CompositeTransactionalCommand(TransactionalEditingDomain domain, String label) {
		this(domain, label, null);
	}

	public CompositeTransactionalCommand(TransactionalEditingDomain domain, String label, List children) {
		super(domain, label, null);
		this.children = new CompositeCommand(label, children);
		for (IUndoContext context : this.children.getContexts()) {
			if (!hasContext(context)) {
				super.addContext(context);
			}
		}
		for (IUndoContext context : getContexts()) {
			this.children.addContext(context);
		}
	}

	/** Whether children may open transactions nested in this one (they always may in this stand-in). */
	public void setTransactionNestingEnabled(boolean enabled) {
		this.transactionNestingEnabled = enabled;
	}

	public boolean isTransactionNestingEnabled() {
		return transactionNestingEnabled;
	}

	@Override
	public void add(IUndoableOperation operation) {
		children.add(operation);
		for (IUndoContext context : children.getContexts()) {
			if (!hasContext(context)) {
				super.addContext(context);
			}
		}
	}

	@Override
	public ListIterator iterator() {
		return children.iterator();
	}

	@Override
	public void addContext(IUndoContext context) {
		super.addContext(context);
		if (children != null) { // null while the super constructor adds the domain's context
			children.addContext(context);
		}
	}

	@Override
	public boolean canExecute() {
		return children.canExecute();
	}

	@Override
	public boolean canUndo() {
		return super.canUndo() && children.canUndo();
	}

	@Override
	public boolean canRedo() {
		return super.canRedo() && children.canRedo();
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		children.execute(monitor, info);
		return children.getCommandResult();
	}

	@Override
	protected CommandResult doUndoWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		children.undo(monitor, info);
		return children.getCommandResult();
	}

	@Override
	protected CommandResult doRedoWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		children.redo(monitor, info);
		return children.getCommandResult();
	}

	@Override
	public ICommand compose(IUndoableOperation operation) {
		add(operation);
		return this;
	}

	@Override
	public ICommand reduce() {
		ICommand reduced = children.reduce();
		return reduced == children ? this : reduced;
	}

	@Override
	public void dispose() {
		children.dispose();
		super.dispose();
	}
}
