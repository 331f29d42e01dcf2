/* Stand-in for GEF (org.eclipse.gef.commands): written for this project, not the real library. */
package org.eclipse.gef.commands;

import java.util.EventObject;

/** Event of a CommandStack about one command. */
public class CommandStackEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final Command command;
	private final int detail;

	public CommandStackEvent(CommandStack stack, Command command, int detail) {
		super(stack);
		this.command = command;
		this.detail = detail;
	}

	public Command getCommand() {
		return command;
	}

	public int getDetail() {
		return detail;
	}

	public boolean isPreChangeEvent() {
		return (detail & CommandStack.PRE_MASK) != 0;
	}

	public boolean isPostChangeEvent() {
		return (detail & CommandStack.POST_MASK) != 0;
	}
}
