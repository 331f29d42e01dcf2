/* Stand-in for GEF (org.eclipse.gef.commands): written for this project, not the real library. */
package org.eclipse.gef.commands;

import java.util.ArrayList;
import java.util.List;

/** Executes its child commands in order and undoes them in reverse order. */
public class CompoundCommand extends Command {
	private final List commands = new ArrayList();

	public CompoundCommand() {
	}

	public CompoundCommand(String label) {
		super(label);
	}

	public void add(Command command) {
		if (command != null) {
			commands.add(command);
		}
	}

	public boolean canExecute() {
		if (commands.isEmpty()) {
			return false;
		}
		for (Object c : commands) {
			if (!((Command) c).canExecute()) {
				return false;
			}
		}
		return true;
	}

	public boolean canUndo() {
		for (Object c : commands) {
			if (!((Command) c).canUndo()) {
				return false;
			}
		}
		return true;
	}

	public Command chain(Command command) {
		// In this stub, chaining onto any CompoundCommand adds the command to it in place. GEF's
		// CompoundCommand inherits Command.chain, which wraps it and the new command in a fresh
		// compound and leaves the original unchanged.
		add(command);
		return this;
	}

	public void dispose() {
		for (Object c : commands) {
			((Command) c).dispose();
		}
	}

	public void execute() {
		for (Object c : commands) {
			((Command) c).execute();
		}
	}

	public void redo() {
		for (Object c : commands) {
			((Command) c).redo();
		}
	}

	public void undo() {
		for (int i = commands.size() - 1; i >= 0; i--) {
			((Command) commands.get(i)).undo();
		}
	}

	public List getCommands() {
		return commands;
	}

	public boolean isEmpty() {
		return commands.isEmpty();
	}

	public int size() {
		return commands.size();
	}

	public String getLabel() {
		String label = super.getLabel();
		if (label == null && !commands.isEmpty()) {
			return ((Command) commands.get(0)).getLabel();
		}
		return label;
	}

	/** @return UnexecutableCommand.INSTANCE when empty, the only child when it has one, else this. */
	public Command unwrap() {
		switch (commands.size()) {
		case 0:
			return UnexecutableCommand.INSTANCE;
		case 1:
			return (Command) commands.get(0);
		default:
			return this;
		}
	}
}
