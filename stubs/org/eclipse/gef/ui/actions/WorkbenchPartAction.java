/* Stand-in for GEF (org.eclipse.gef.ui.actions): action bound to a workbench part, written for this project, not the real library. */
package org.eclipse.gef.ui.actions;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An action working on a workbench part. The constructor sets the part and calls init(); update() sets the
 * enabled state from calculateEnabled(). Commands run on the part's command stack.
 */
public abstract class WorkbenchPartAction extends Action {
	private IWorkbenchPart workbenchPart;

	public WorkbenchPartAction(IWorkbenchPart part) {
		setWorkbenchPart(part);
		init();
	}

	public WorkbenchPartAction(IWorkbenchPart part, int style) {
		super(null, style);
		setWorkbenchPart(part);
		init();
	}

	protected void init() {
	}

	protected boolean calculateEnabled() {
		// GEF declares calculateEnabled abstract; here a subclass that does not override it is
		// always enabled.
		return true;
	}

	/** Recomputes the enabled state. */
	public void update() {
		refresh();
	}

	protected void refresh() {
		setEnabled(calculateEnabled());
	}

	protected IWorkbenchPart getWorkbenchPart() {
		return workbenchPart;
	}

	protected void setWorkbenchPart(IWorkbenchPart part) {
		workbenchPart = part;
	}

	protected CommandStack getCommandStack() {
		return workbenchPart == null ? null : (CommandStack) workbenchPart.getAdapter(CommandStack.class);
	}

	protected void execute(Command command) {
		if (command == null || !command.canExecute()) {
			return;
		}
		CommandStack stack = getCommandStack();
		if (stack != null) {
			stack.execute(command);
		} else {
			// Without a command stack the command runs directly and cannot be undone; GEF's action
			// always uses the part's stack.
			command.execute();
		}
	}

	public void dispose() {
	}
}
