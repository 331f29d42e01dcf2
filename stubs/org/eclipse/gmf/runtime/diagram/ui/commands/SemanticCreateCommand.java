/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.commands;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;

/**
 * The semantic half of a "create view and element" command: runs the element create command and answers the new
 * element as its result.
 */
public class SemanticCreateCommand extends AbstractCommand {

	private final ICommand realCommand;

	private final Object elementAdapter;

	public SemanticCreateCommand(Object elementAdapter, ICommand realCommand) {
		super(realCommand == null ? "" : realCommand.getLabel()); //$NON-NLS-1$
		this.elementAdapter = elementAdapter;
		this.realCommand = realCommand;
	}

	public Object getElementAdapter() {
		return elementAdapter;
	}

	public boolean canExecute() {
		return realCommand != null && realCommand.canExecute();
	}

	public boolean canUndo() {
		return realCommand != null && realCommand.canUndo();
	}

	public boolean canRedo() {
		return realCommand != null && realCommand.canRedo();
	}

	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// Unlike GMF, which hands the new element to its CreateElementRequestAdapter after a
		// successful run, this stub never passes anything to the element adapter; it only returns
		// the inner result, or OK when that is null.
		realCommand.execute(monitor, info);
		return realCommand.getCommandResult() == null ? CommandResult.newOKCommandResult()
				: realCommand.getCommandResult();
	}

	protected CommandResult doUndoWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		realCommand.undo(monitor, info);
		return realCommand.getCommandResult();
	}

	protected CommandResult doRedoWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		realCommand.redo(monitor, info);
		return realCommand.getCommandResult();
	}
}
