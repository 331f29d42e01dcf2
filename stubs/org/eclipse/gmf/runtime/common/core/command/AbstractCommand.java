/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.core.command): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.core.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Base command: {@link #execute}, {@link #undo} and {@link #redo} call {@link #doExecuteWithResult},
 * {@link #doUndoWithResult} and {@link #doRedoWithResult} and keep the result as {@link #getCommandResult()}.
 */
public abstract class AbstractCommand extends AbstractOperation implements ICommand {

	private final List affectedFiles;

	private CommandResult commandResult;

	protected AbstractCommand(String label) {
		this(label, null);
	}

	protected AbstractCommand(String label, List affectedFiles) {
		super(label == null ? "" : label); //$NON-NLS-1$
		this.affectedFiles = affectedFiles == null ? new ArrayList() : new ArrayList(affectedFiles);
	}

	@Override
	public void setLabel(String label) {
		super.setLabel(label == null ? "" : label); //$NON-NLS-1$
	}

	/** Files touched by this command (as given to the constructor). */
	public List getAffectedFiles() {
		return Collections.unmodifiableList(affectedFiles);
	}

	@Override
	public CommandResult getCommandResult() {
		return commandResult;
	}

	protected void setResult(CommandResult result) {
		this.commandResult = result;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return store(doExecuteWithResult(monitor, info));
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return store(doUndoWithResult(monitor, info));
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return store(doRedoWithResult(monitor, info));
	}

	private IStatus store(CommandResult result) {
		setResult(result == null ? CommandResult.newOKCommandResult() : result);
		return getCommandResult().getStatus();
	}

	protected abstract CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException;

	protected abstract CommandResult doUndoWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException;

	protected abstract CommandResult doRedoWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException;

	@Override
	public ICommand compose(IUndoableOperation operation) {
		if (operation == null) {
			return this;
		}
		CompositeCommand composite = new CompositeCommand(getLabel());
		composite.add(this);
		composite.add(operation);
		return composite;
	}

	@Override
	public ICommand reduce() {
		return this;
	}
}
