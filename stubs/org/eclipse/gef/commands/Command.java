/* Stand-in for GEF (org.eclipse.gef.commands): written for this project, not the real library. */
package org.eclipse.gef.commands;

/** An undoable change; executed through a CommandStack. */
public class Command {
	private String label;
	private String debugLabel;

	public Command() {
	}

	public Command(String label) {
		setLabel(label);
	}

	public boolean canExecute() {
		return true;
	}

	public boolean canUndo() {
		return true;
	}

	/** @return a command executing this and then the given command. */
	public Command chain(Command command) {
		if (command == null) {
			return this;
		}
		CompoundCommand result = new CompoundCommand();
		result.setLabel(getLabel());
		result.add(this);
		result.add(command);
		return result;
	}

	public void dispose() {
	}

	public void execute() {
	}

	public void redo() {
		execute();
	}

	public void undo() {
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDebugLabel() {
		return debugLabel != null ? debugLabel : getClass().getSimpleName() + (label != null ? " " + label : "");
	}

	public void setDebugLabel(String label) {
		debugLabel = label;
	}

	public String toString() {
		return getDebugLabel();
	}
}
