/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.core.command): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.core.command;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 * Runs its children in order; undo runs them backwards. When a child fails, the children run so far are
 * undone. The result value is the single child value, or a list of the non-null child values.
 */
public class CompositeCommand extends AbstractCommand implements ICompositeCommand {

	private final List<IUndoableOperation> children = new ArrayList<>();

	public CompositeCommand(String label) {
		super(label);
	}

	public CompositeCommand(String label, List children) {
		super(label);
		if (children != null) {
			for (Object child : children) {
				add((IUndoableOperation) child);
			}
		}
	}

	@Override
	public void add(IUndoableOperation operation) {
		if (operation == null || operation == this) {
			return;
		}
		children.add(operation);
		for (IUndoContext context : operation.getContexts()) {
			if (!hasContext(context)) {
				addContext(context);
			}
		}
	}

	@Override
	public ListIterator iterator() {
		return children.listIterator();
	}

	/** The children, in execution order (a copy). */
	protected List<IUndoableOperation> getChildren() {
		return new ArrayList<>(children);
	}

	@Override
	public void addContext(IUndoContext context) {
		super.addContext(context);
		for (IUndoableOperation child : children) {
			if (!child.hasContext(context)) {
				child.addContext(context);
			}
		}
	}

	@Override
	public boolean canExecute() {
		for (IUndoableOperation child : children) {
			if (!child.canExecute()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean canUndo() {
		for (IUndoableOperation child : children) {
			if (!child.canUndo()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean canRedo() {
		for (IUndoableOperation child : children) {
			if (!child.canRedo()) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		List<IUndoableOperation> done = new ArrayList<>();
		List<IStatus> statuses = new ArrayList<>();
		for (IUndoableOperation child : new ArrayList<>(children)) {
			IStatus status;
			try {
				status = child.canExecute() ? child.execute(monitor, info)
						: new Status(IStatus.ERROR, "org.eclipse.gmf.runtime.common.core", //$NON-NLS-1$
								"Cannot execute " + child.getLabel()); //$NON-NLS-1$
			} catch (ExecutionException | RuntimeException e) {
				rollback(done, monitor, info);
				throw e;
			}
			statuses.add(status);
			if (status != null && (status.getSeverity() >= IStatus.ERROR || status.getSeverity() == IStatus.CANCEL)) {
				rollback(done, monitor, info);
				return new CommandResult(status);
			}
			done.add(child);
		}
		return aggregate(statuses);
	}

	private static void rollback(List<IUndoableOperation> done, IProgressMonitor monitor, IAdaptable info) {
		for (int i = done.size() - 1; i >= 0; i--) {
			try {
				done.get(i).undo(monitor, info);
			} catch (ExecutionException | RuntimeException e) {
				// keep rolling back the others
			}
		}
	}

	@Override
	protected CommandResult doUndoWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		List<IStatus> statuses = new ArrayList<>();
		for (int i = children.size() - 1; i >= 0; i--) {
			statuses.add(children.get(i).undo(monitor, info));
		}
		return aggregate(statuses);
	}

	@Override
	protected CommandResult doRedoWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		List<IStatus> statuses = new ArrayList<>();
		for (IUndoableOperation child : children) {
			statuses.add(child.redo(monitor, info));
		}
		return aggregate(statuses);
	}

	private CommandResult aggregate(List<IStatus> statuses) {
		IStatus status = Status.OK_STATUS;
		List<IStatus> notOk = new ArrayList<>();
		for (IStatus s : statuses) {
			if (s != null && !s.isOK()) {
				notOk.add(s);
			}
		}
		if (notOk.size() == 1) {
			status = notOk.get(0);
		} else if (notOk.size() > 1) {
			status = new MultiStatus("org.eclipse.gmf.runtime.common.core", 0, //$NON-NLS-1$
					notOk.toArray(new IStatus[0]), getLabel(), null);
		}
		List<Object> values = new ArrayList<>();
		for (IUndoableOperation child : children) {
			if (child instanceof ICommand) {
				CommandResult r = ((ICommand) child).getCommandResult();
				if (r != null && r.getReturnValue() != null) {
					values.add(r.getReturnValue());
				}
			}
		}
		Object value = values.isEmpty() ? null : values.size() == 1 ? values.get(0) : values;
		return new CommandResult(status, value);
	}

	@Override
	public ICommand compose(IUndoableOperation operation) {
		add(operation);
		return this;
	}

	@Override
	public ICommand reduce() {
		if (children.size() == 1 && children.get(0) instanceof ICommand) {
			return ((ICommand) children.get(0)).reduce();
		}
		return this;
	}

	@Override
	public void dispose() {
		for (IUndoableOperation child : children) {
			child.dispose();
		}
	}
}
