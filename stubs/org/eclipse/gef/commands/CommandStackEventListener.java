/* Stand-in for GEF (org.eclipse.gef.commands): written for this project, not the real library. */
package org.eclipse.gef.commands;

/** Notified before and after each command is executed, undone or redone. */
public interface CommandStackEventListener {
	void stackChanged(CommandStackEvent event);
}
