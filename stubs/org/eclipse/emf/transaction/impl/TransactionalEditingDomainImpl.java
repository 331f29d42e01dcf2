/* Stand-in for EMF Transaction (org.eclipse.emf.transaction): written for this project, not the real library. */
package org.eclipse.emf.transaction.impl;

import java.util.Collections;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.change.ChangeDescription;
import org.eclipse.emf.ecore.change.util.ChangeRecorder;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * The editing domain of the EMF transaction stand-in, on the real EMF edit AdapterFactoryEditingDomain.
 * <p>
 * Helpers for a GMF AbstractTransactionalCommand stand-in (or any code that changes the model):
 * <ul>
 * <li>{@link #of(TransactionalEditingDomain)} - the implementation behind a domain.</li>
 * <li>{@link #runInTransaction(Runnable)} - runs the code as a write transaction under the domain's lock while EMF's
 * ChangeRecorder records every change in the domain's resource set; returns the committed {@link Transaction} whose
 * {@code getChangeDescription()} holds the changes (pass the Transaction to didCommit). If the code throws, its
 * changes are rolled back and the exception is rethrown. Calls may nest: a nested call returns only its own changes,
 * and the enclosing transaction's description contains them as well, so undo either the nested or the enclosing
 * changes, never both.</li>
 * <li>{@link #applyAndReverse(ChangeDescription)} - undo: restores the state before the recorded changes and turns
 * the description into its reverse, so calling it again with the same description is the redo. Returns a
 * Transaction for didUndo/didRedo.</li>
 * <li>{@link #getUndoContext()} - the undo context of this domain in the workbench operation history
 * ({@code OperationHistoryFactory.getOperationHistory()}). {@link #getCommandStack()} has that history execute every
 * undoable EMF command (e.g. a RecordingCommand) as an operation with this context (its listeners see it run), and
 * its undo()/redo() undo/redo the newest operation of this context (whatever added it). Commands that answer
 * canUndo() == false (before execution: run outside the history; after it: taken out again) do not stay in it
 * (earlier ones stay undoable). An editor that uses this context sees these commands in its undo/redo.</li>
 * </ul>
 * The domain registers itself on its resource set as an {@link IEditingDomainProvider} adapter, which is how
 * TransactionUtil.getEditingDomain finds it.
 */
public class TransactionalEditingDomainImpl extends AdapterFactoryEditingDomain implements TransactionalEditingDomain {
	private final ReentrantLock lock = new ReentrantLock();
	private final IUndoContext undoContext = new ObjectUndoContext(this, "EMF editing domain");
	private ChangeRecorder recorder;
	private final java.util.List<Runnable> afterCommit = new java.util.ArrayList<>();

	/**
	 * @param adapterFactory item provider factory, null for the registered ones
	 * @param resourceSet the resource set, null for a new one
	 */
	public TransactionalEditingDomainImpl(AdapterFactory adapterFactory, ResourceSet resourceSet) {
		super(adapterFactory != null ? adapterFactory
				: new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE),
				new DomainCommandStack(), resourceSet != null ? resourceSet : new ResourceSetImpl());
		((DomainCommandStack) commandStack).domain = this;
		getResourceSet().eAdapters().add(new DomainProvider(this));
	}

	/** The implementation behind the given domain (every domain of this stand-in is one). */
	public static TransactionalEditingDomainImpl of(TransactionalEditingDomain domain) {
		return (TransactionalEditingDomainImpl) domain;
	}

	public IUndoContext getUndoContext() {
		return undoContext;
	}

	@Override
	public void runExclusive(Runnable read) throws InterruptedException {
		// Only the lock is taken here; the EMF transaction library would also start a read-only
		// transaction around the code.
		lock.lockInterruptibly();
		try {
			read.run();
		} finally {
			lock.unlock();
		}
	}

	/** Runs the code as a recorded write transaction; see the class comment. */
	public Transaction runInTransaction(Runnable write) {
		lock.lock();
		// the outermost transaction records with the domain's recorder, which stays attached to the model between
		// transactions, so a transaction does not change the adapter lists of the model objects (their listeners may
		// be iterating them); a nested one records with a recorder of its own
		final boolean nested = recorder != null && recorder.isRecording();
		final ChangeRecorder current = nested || recorder == null ? new ChangeRecorder() : recorder;
		if (!nested) {
			recorder = current;
		}
		try {
			current.setResolveProxies(false);
			current.beginRecording(Collections.singleton(getResourceSet()));
			try {
				write.run();
			} catch (RuntimeException | Error e) {
				current.endRecording().apply();
				throw e;
			}
			return new Committed(this, current.endRecording());
		} finally {
			if (nested) {
				current.dispose();
			}
			lock.unlock();
			if (!nested) {
				runCommitted();
			}
		}
	}

	/**
	 * Runs the code once the outermost write transaction has ended, as post-commit listeners see the changes (at once
	 * outside a transaction).
	 */
	public void runAfterCommit(Runnable code) {
		if (recorder != null && recorder.isRecording()) {
			afterCommit.add(code);
		} else {
			code.run();
		}
	}

	private void runCommitted() {
		while (!afterCommit.isEmpty()) {
			afterCommit.remove(0).run();
		}
	}

	/** Undoes (and, called again with the same description, redoes) recorded changes; see the class comment. */
	public Transaction applyAndReverse(ChangeDescription changes) {
		if (changes != null) {
			lock.lock();
			try {
				changes.applyAndReverse();
			} finally {
				lock.unlock();
			}
		}
		return new Committed(this, changes);
	}

	private record Committed(TransactionalEditingDomain getEditingDomain, ChangeDescription getChangeDescription)
			implements Transaction {
	}

	/** Resource set adapter through which the domain of a model object is found. */
	private static final class DomainProvider extends AdapterImpl implements IEditingDomainProvider {
		private final EditingDomain domain;

		DomainProvider(EditingDomain domain) {
			this.domain = domain;
		}

		@Override
		public EditingDomain getEditingDomain() {
			return domain;
		}

		@Override
		public boolean isAdapterForType(Object type) {
			return type == IEditingDomainProvider.class;
		}
	}

	/** Command stack that keeps its commands in the workbench operation history under the domain's undo context. */
	private static final class DomainCommandStack extends BasicCommandStack {
		TransactionalEditingDomainImpl domain;
		private IUndoableOperation saved;

		private IOperationHistory history() {
			return OperationHistoryFactory.getOperationHistory();
		}

		@Override
		public void execute(Command command) {
			if (command == null || !command.canExecute()) {
				if (command != null) {
					command.dispose();
				}
				return;
			}
			if (!command.canUndo()) {
				// never undoable: run outside the history, which it does not enter
				domain.lock.lock();
				try {
					command.execute();
				} catch (RuntimeException e) {
					handleError(e);
					command.dispose();
					return;
				} finally {
					domain.lock.unlock();
				}
			} else {
				// run by the history, so that its listeners see the command run as an operation of this context
				Operation op = new Operation(command);
				op.addContext(domain.undoContext);
				op.lock = domain.lock;
				try {
					history().execute(op, null, null);
				} catch (ExecutionException e) {
					op.failure = new RuntimeException(e);
				}
				op.lock = null;
				// A failed command leaves mostRecentCommand unchanged and notifies no listeners,
				// whereas EMF's BasicCommandStack.execute sets it to null and notifies them; an
				// AbortExecutionException also reaches handleError here, while BasicCommandStack
				// only disposes the command.
				if (op.failure != null) {
					handleError(op.failure);
					command.dispose();
					return;
				}
				// EMF's BasicCommandStack would keep such a command on top of the stack, so its
				// canUndo() stays false until a newer command is executed.
				if (!command.canUndo()) {
					// it changed nothing: it leaves the history
					history().replaceOperation(op, new IUndoableOperation[0]);
				}
			}
			mostRecentCommand = command;
			notifyListeners();
		}

		private Command command(IUndoableOperation op) {
			return op instanceof Operation ? ((Operation) op).command : null;
		}

		@Override
		public boolean canUndo() {
			return history().canUndo(domain.undoContext);
		}

		@Override
		public boolean canRedo() {
			return history().canRedo(domain.undoContext);
		}

		@Override
		public void undo() {
			try {
				history().undo(domain.undoContext, null, null);
				mostRecentCommand = command(history().getRedoOperation(domain.undoContext));
			} catch (ExecutionException e) {
				handleError(e);
			}
			notifyListeners();
		}

		@Override
		public void redo() {
			try {
				history().redo(domain.undoContext, null, null);
				mostRecentCommand = command(history().getUndoOperation(domain.undoContext));
			} catch (ExecutionException e) {
				handleError(e);
			}
			notifyListeners();
		}

		@Override
		public Command getUndoCommand() {
			return command(history().getUndoOperation(domain.undoContext));
		}

		@Override
		public Command getRedoCommand() {
			return command(history().getRedoOperation(domain.undoContext));
		}

		@Override
		public void flush() {
			history().dispose(domain.undoContext, true, true, false);
			mostRecentCommand = null;
			saved = null;
			notifyListeners();
		}

		@Override
		public void saveIsDone() {
			saved = history().getUndoOperation(domain.undoContext);
		}

		@Override
		public boolean isSaveNeeded() {
			return history().getUndoOperation(domain.undoContext) != saved;
		}
	}

	/** An executed EMF command as an undoable operation of the workbench history. */
	private static final class Operation extends AbstractOperation {
		final Command command;
		/** The domain's lock while the history executes the command, else null. */
		ReentrantLock lock;
		/** What the command threw when the history executed it, else null. */
		RuntimeException failure;

		Operation(Command command) {
			super(command.getLabel() == null ? "" : command.getLabel());
			this.command = command;
		}

		@Override
		public boolean canUndo() {
			return command.canUndo();
		}

		@Override
		public boolean canRedo() {
			return command instanceof RecordingCommand ? ((RecordingCommand) command).canRedo() : command.canUndo();
		}

		@Override
		public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
			if (lock != null) {
				lock.lock();
			}
			try {
				command.execute();
				return Status.OK_STATUS;
			} catch (RuntimeException e) {
				failure = e;
				return new Status(IStatus.ERROR, "org.eclipse.emf.transaction", String.valueOf(e.getMessage()), e); //$NON-NLS-1$
			} finally {
				if (lock != null) {
					lock.unlock();
				}
			}
		}

		@Override
		public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
			command.undo();
			return Status.OK_STATUS;
		}

		@Override
		public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
			command.redo();
			return Status.OK_STATUS;
		}

		@Override
		public void dispose() {
			command.dispose();
		}
	}
}
