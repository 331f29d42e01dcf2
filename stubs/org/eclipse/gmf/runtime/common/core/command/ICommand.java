/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.core.command): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.core.command;

import org.eclipse.core.commands.operations.IUndoableOperation;

/** An undoable operation that keeps the result of its last execution, undo or redo. */
public interface ICommand extends IUndoableOperation {

	/** The result of the last execute/undo/redo, or null before the first run. */
	CommandResult getCommandResult();

	/** A composite running this command first and then the given operation. */
	ICommand compose(IUndoableOperation operation);

	/** The simplest command equivalent to this one (a composite with one child yields that child). */
	ICommand reduce();

	/**
	 * GMF's ICommand also declares getAffectedFiles. Here only AbstractCommand has that method.
	 */
	void setLabel(String label);
}
