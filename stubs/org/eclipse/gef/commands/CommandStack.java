/* Stand-in for GEF (org.eclipse.gef.commands): written for this project, not the real library. */
package org.eclipse.gef.commands;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Stack;

/** Executes commands and keeps them for undo and redo; tracks the save location (dirty state). */
public class CommandStack {
	public static final int PRE_EXECUTE = 1;
	public static final int PRE_REDO = 2;
	public static final int PRE_UNDO = 4;
	public static final int POST_EXECUTE = 8;
	public static final int POST_REDO = 16;
	public static final int POST_UNDO = 32;
	public static final int PRE_MASK = PRE_EXECUTE | PRE_REDO | PRE_UNDO;
	public static final int POST_MASK = POST_EXECUTE | POST_REDO | POST_UNDO;

	private final Stack<Command> undoable = new Stack<>();
	private final Stack<Command> redoable = new Stack<>();
	private final List<CommandStackListener> listeners = new ArrayList<>();
	private final List<CommandStackEventListener> eventListeners = new ArrayList<>();
	private int saveLocation = 0;
	private int undoLimit = 0;

	public CommandStack() {
	}

	/** Executes the command if it can execute, puts it on the undo stack and clears the redo stack. */
	public void execute(Command command) {
		if (command == null || !command.canExecute()) {
			return;
		}
		flushRedo();
		notifyListeners(command, PRE_EXECUTE);
		try {
			command.execute();
			if (undoLimit > 0) {
				while (undoable.size() >= undoLimit) {
					undoable.remove(0).dispose();
					if (saveLocation > -1) {
						saveLocation--;
					}
				}
			}
			if (saveLocation > undoable.size()) {
				saveLocation = -1;
			}
			undoable.push(command);
		} finally {
			// In this stub the plain CommandStackListeners are told after the POST event and even
			// when the command throws, here and in undo and redo. GEF's CommandStack notifies them
			// inside the try, before the POST event, so a failing command skips them.
			notifyListeners(command, POST_EXECUTE);
			notifyListeners();
		}
	}

	private void flushRedo() {
		while (!redoable.isEmpty()) {
			redoable.pop().dispose();
		}
	}

	public boolean canUndo() {
		return !undoable.isEmpty() && undoable.peek().canUndo();
	}

	public boolean canRedo() {
		return !redoable.isEmpty();
	}

	public void undo() {
		if (!canUndo()) {
			return;
		}
		Command command = undoable.pop();
		notifyListeners(command, PRE_UNDO);
		try {
			command.undo();
			redoable.push(command);
		} finally {
			notifyListeners(command, POST_UNDO);
			notifyListeners();
		}
	}

	public void redo() {
		if (!canRedo()) {
			return;
		}
		Command command = redoable.pop();
		notifyListeners(command, PRE_REDO);
		try {
			command.redo();
			undoable.push(command);
		} finally {
			notifyListeners(command, POST_REDO);
			notifyListeners();
		}
	}

	public Command getUndoCommand() {
		return undoable.isEmpty() ? null : undoable.peek();
	}

	public Command getRedoCommand() {
		return redoable.isEmpty() ? null : redoable.peek();
	}

	public Object[] getCommands() {
		List<Command> all = new ArrayList<>(undoable);
		for (int i = redoable.size() - 1; i >= 0; i--) {
			all.add(redoable.get(i));
		}
		return all.toArray();
	}

	/** Removes all commands (undo and redo) and resets the save location. */
	public void flush() {
		flushRedo();
		while (!undoable.isEmpty()) {
			undoable.pop().dispose();
		}
		saveLocation = 0;
		notifyListeners();
	}

	public void dispose() {
		flushRedo();
		while (!undoable.isEmpty()) {
			undoable.pop().dispose();
		}
	}

	public void markSaveLocation() {
		saveLocation = undoable.size();
		notifyListeners();
	}

	public boolean isDirty() {
		return undoable.size() != saveLocation;
	}

	public int getUndoLimit() {
		return undoLimit;
	}

	public void setUndoLimit(int undoLimit) {
		this.undoLimit = undoLimit;
	}

	public void addCommandStackListener(CommandStackListener listener) {
		listeners.add(listener);
	}

	public void removeCommandStackListener(CommandStackListener listener) {
		listeners.remove(listener);
	}

	public void addCommandStackEventListener(CommandStackEventListener listener) {
		eventListeners.add(listener);
	}

	public void removeCommandStackEventListener(CommandStackEventListener listener) {
		eventListeners.remove(listener);
	}

	protected void notifyListeners() {
		EventObject event = new EventObject(this);
		for (CommandStackListener l : new ArrayList<>(listeners)) {
			l.commandStackChanged(event);
		}
	}

	protected void notifyListeners(Command command, int state) {
		CommandStackEvent event = new CommandStackEvent(this, command, state);
		for (CommandStackEventListener l : new ArrayList<>(eventListeners)) {
			l.stackChanged(event);
		}
	}
}
