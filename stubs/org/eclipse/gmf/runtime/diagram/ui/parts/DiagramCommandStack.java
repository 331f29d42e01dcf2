/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.parts): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.change.ChangeDescription;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.command.ICompositeCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.CommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.notation.Diagram;

/**
 * The command stack of diagram editors: GEF commands run as operations of the workbench operation history, tagged
 * with the editor's undo context; undo, redo and the dirty state are those of the history for that context. GEF
 * command stack listeners hear about every change of the context's history.
 */
public class DiagramCommandStack extends CommandStack {

	private final IDiagramEditDomain editDomain;
	private IOperationHistory history = OperationHistoryFactory.getOperationHistory();
	private IUndoContext undoContext;
	private IUndoableOperation savedOperation;
	private boolean listening;

	private final IOperationHistoryListener historyListener = new IOperationHistoryListener() {
		public void historyNotification(OperationHistoryEvent event) {
			switch (event.getEventType()) {
			case OperationHistoryEvent.DONE:
			case OperationHistoryEvent.UNDONE:
			case OperationHistoryEvent.REDONE:
			case OperationHistoryEvent.OPERATION_REMOVED:
			case OperationHistoryEvent.OPERATION_CHANGED:
				if (event.getOperation() != null && undoContext != null && event.getOperation().hasContext(undoContext)) {
					notifyListeners();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A GEF command run as an operation of the history. A compound runs its children in order and undoes them
	 * backwards, a GMF command's proxy runs its command; any other GEF command runs as the work of a recorded write
	 * transaction of the editing domain, as a transactional command's execution does: what it changes, also through
	 * the commands it executes (they nest in that transaction), undo reverts and redo reapplies.
	 */
	private static final class GefCommandOperation extends AbstractOperation {
		private static final int EXECUTE = 0, UNDO = 1, REDO = 2;
		private final Command command;
		private final TransactionalEditingDomainImpl domain;
		private final Map<Command, ChangeDescription> changes = new IdentityHashMap<>();

		GefCommandOperation(Command command, TransactionalEditingDomainImpl domain) {
			super(command.getLabel() == null ? "" : command.getLabel()); //$NON-NLS-1$
			this.command = command;
			this.domain = domain;
		}

		public boolean canExecute() {
			return command.canExecute();
		}

		public boolean canUndo() {
			return command.canUndo();
		}

		public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
			run(command, EXECUTE);
			return Status.OK_STATUS;
		}

		public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
			run(command, UNDO);
			return Status.OK_STATUS;
		}

		public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
			run(command, REDO);
			return Status.OK_STATUS;
		}

		private void run(Command part, int how) {
			if (part instanceof CompoundCommand) {
				List<?> children = ((CompoundCommand) part).getCommands();
				for (int i = 0; i < children.size(); i++) {
					run((Command) children.get(how == UNDO ? children.size() - 1 - i : i), how);
				}
			} else if (domain == null || part instanceof ICommandProxy) {
				if (how == EXECUTE) {
					part.execute();
				} else if (how == UNDO) {
					part.undo();
				} else {
					part.redo();
				}
			} else if (how == EXECUTE) {
				changes.put(part, domain.runInTransaction(part::execute).getChangeDescription());
			} else {
				domain.runInTransaction(() -> domain.applyAndReverse(changes.get(part)));
			}
		}

		public void dispose() {
			command.dispose();
			changes.clear();
		}
	}

	public DiagramCommandStack(IDiagramEditDomain editDomain) {
		this.editDomain = editDomain;
		setUndoContext(new ObjectUndoContext(this, "Diagram")); //$NON-NLS-1$
	}

	public IDiagramEditDomain getDiagramEditDomain() {
		return editDomain;
	}

	public IOperationHistory getOperationHistory() {
		return history;
	}

	public void setOperationHistory(IOperationHistory operationHistory) {
		if (listening) {
			history.removeOperationHistoryListener(historyListener);
		}
		history = operationHistory == null ? OperationHistoryFactory.getOperationHistory() : operationHistory;
		history.addOperationHistoryListener(historyListener);
		listening = true;
	}

	public IUndoContext getUndoContext() {
		return undoContext;
	}

	public void setUndoContext(IUndoContext context) {
		this.undoContext = context;
		if (!listening) {
			history.addOperationHistoryListener(historyListener);
			listening = true;
		}
	}

	public void execute(Command command) {
		execute(command, null);
	}

	/** Runs the command in the operation history with the undo context (ICommandProxies run their ICommand). */
	public void execute(Command command, IProgressMonitor progressMonitor) {
		if (command == null || !command.canExecute()) {
			return;
		}
		IUndoableOperation operation = command instanceof ICommandProxy ? ((ICommandProxy) command).getICommand()
				: new GefCommandOperation(command, editingDomain());
		if (undoContext != null) {
			operation.addContext(undoContext);
		}
		notifyListeners(command, PRE_EXECUTE);
		try {
			history.execute(operation, progressMonitor == null ? new NullProgressMonitor() : progressMonitor, null);
		} catch (ExecutionException e) {
			throw new IllegalStateException(e);
		} finally {
			notifyListeners(command, POST_EXECUTE);
			notifyListeners();
		}
	}

	/** The transactional editing domain of the diagram the editor shows, or null. */
	private TransactionalEditingDomainImpl editingDomain() {
		IDiagramWorkbenchPart part = editDomain instanceof DiagramEditDomain
				? ((DiagramEditDomain) editDomain).getDiagramEditorPart() : null;
		Diagram diagram = part == null ? null : part.getDiagram();
		TransactionalEditingDomain domain = diagram == null ? null : TransactionUtil.getEditingDomain(diagram);
		return domain instanceof TransactionalEditingDomainImpl ? (TransactionalEditingDomainImpl) domain : null;
	}

	public boolean canUndo() {
		return undoContext != null && history.canUndo(undoContext);
	}

	public boolean canRedo() {
		return undoContext != null && history.canRedo(undoContext);
	}

	public void undo() {
		if (!canUndo()) {
			return;
		}
		Command command = getUndoCommand();
		notifyListeners(command, PRE_UNDO);
		try {
			history.undo(undoContext, new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			throw new IllegalStateException(e);
		} finally {
			notifyListeners(command, POST_UNDO);
			notifyListeners();
		}
	}

	public void redo() {
		if (!canRedo()) {
			return;
		}
		Command command = getRedoCommand();
		notifyListeners(command, PRE_REDO);
		try {
			history.redo(undoContext, new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			throw new IllegalStateException(e);
		} finally {
			notifyListeners(command, POST_REDO);
			notifyListeners();
		}
	}

	private static Command toCommand(IUndoableOperation operation) {
		if (operation == null) {
			return null;
		}
		if (operation instanceof GefCommandOperation) {
			return ((GefCommandOperation) operation).command;
		}
		if (operation instanceof ICommand) {
			return new ICommandProxy((ICommand) operation);
		}
		return new Command(operation.getLabel());
	}

	public Command getUndoCommand() {
		return undoContext == null ? null : toCommand(history.getUndoOperation(undoContext));
	}

	public Command getRedoCommand() {
		return undoContext == null ? null : toCommand(history.getRedoOperation(undoContext));
	}

	public Object[] getCommands() {
		if (undoContext == null) {
			return new Object[0];
		}
		List<Object> all = new ArrayList<>();
		for (IUndoableOperation op : history.getUndoHistory(undoContext)) {
			all.add(toCommand(op));
		}
		List<IUndoableOperation> redo = Arrays.asList(history.getRedoHistory(undoContext));
		for (int i = redo.size() - 1; i >= 0; i--) {
			all.add(toCommand(redo.get(i)));
		}
		return all.toArray();
	}

	public void flush() {
		if (undoContext != null) {
			history.dispose(undoContext, true, true, false);
		}
		savedOperation = null;
		notifyListeners();
	}

	public void dispose() {
		flush();
		if (listening) {
			history.removeOperationHistoryListener(historyListener);
			listening = false;
		}
	}

	public void markSaveLocation() {
		savedOperation = undoContext == null ? null : history.getUndoOperation(undoContext);
		notifyListeners();
	}

	/** Dirty when the last done operation of the context is not the one at the save location. */
	public boolean isDirty() {
		if (undoContext == null) {
			return false;
		}
		IUndoableOperation saved = savedOperation;
		if (saved != null && !Arrays.asList(history.getUndoHistory(undoContext)).contains(saved)
				&& !Arrays.asList(history.getRedoHistory(undoContext)).contains(saved)) {
			saved = null;
		}
		return history.getUndoOperation(undoContext) != saved;
	}

	/** The ICommand a GEF command runs (of an ICommandProxy), or null. */
	public static ICommand getICommand(Command command) {
		// Only an ICommandProxy yields a command here, and any other GEF command gives null in
		// this stub, while GMF's method wraps other GEF commands in an ICommand.
		return command instanceof ICommandProxy ? ((ICommandProxy) command).getICommand() : null;
	}

	/**
	 * The return values of the GMF commands a GEF command ran: the {@link CommandResult#getReturnValue()} of every
	 * ICommand inside proxies, compound and composite commands (collections are flattened).
	 */
	public static Collection getReturnValues(Command command) {
		List<Object> values = new ArrayList<>();
		collect(command, values);
		return values;
	}

	private static void collect(Command command, List<Object> values) {
		if (command instanceof ICommandProxy) {
			collect(((ICommandProxy) command).getICommand(), values);
		} else if (command instanceof CompoundCommand) {
			for (Object child : ((CompoundCommand) command).getCommands()) {
				collect((Command) child, values);
			}
		}
	}

	private static void collect(IUndoableOperation operation, List<Object> values) {
		if (operation instanceof ICompositeCommand) {
			for (ListIterator<?> it = ((ICompositeCommand) operation).iterator(); it.hasNext();) {
				collect((IUndoableOperation) it.next(), values);
			}
		} else if (operation instanceof CommandProxy) {
			collect(((CommandProxy) operation).getCommand(), values);
		} else if (operation instanceof ICommand) {
			CommandResult result = ((ICommand) operation).getCommandResult();
			Object value = result == null ? null : result.getReturnValue();
			if (value instanceof Collection) {
				values.addAll((Collection<?>) value);
			} else if (value != null) {
				values.add(value);
			}
		}
	}
}
