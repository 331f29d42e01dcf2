/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.commands;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gef.commands.Command;

/** A GEF command running a GMF {@link ICommand}: execute/undo/redo go to the wrapped command. */
public class ICommandProxy extends Command {

	private ICommand iCommand;

	public ICommandProxy(ICommand command) {
		super(command == null ? null : command.getLabel());
		this.iCommand = command;
	}

	public ICommand getICommand() {
		return iCommand;
	}

	public void setICommand(ICommand command) {
		this.iCommand = command;
	}

	public boolean canExecute() {
		return iCommand != null && iCommand.canExecute();
	}

	public boolean canUndo() {
		return iCommand != null && iCommand.canUndo();
	}

	/**
	 * Here a failing wrapped command turns into an unchecked IllegalStateException thrown to the
	 * caller, and undo and redo below do the same. GMF's ICommandProxy instead catches the
	 * ExecutionException and logs it, so execution returns normally.
	 */
	public void execute() {
		try {
			iCommand.execute(new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			throw new IllegalStateException(e);
		}
	}

	public void undo() {
		try {
			iCommand.undo(new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			throw new IllegalStateException(e);
		}
	}

	public void redo() {
		try {
			iCommand.redo(new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getLabel() {
		return iCommand == null ? super.getLabel() : iCommand.getLabel();
	}

	public void dispose() {
		if (iCommand != null) {
			iCommand.dispose();
		}
	}
}
