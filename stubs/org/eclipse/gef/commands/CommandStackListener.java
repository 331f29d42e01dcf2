/* Stand-in for GEF (org.eclipse.gef.commands): written for this project, not the real library. */
package org.eclipse.gef.commands;

import java.util.EventObject;

/** Notified after every change of a CommandStack (execute, undo, redo, flush, save location). */
public interface CommandStackListener {
	void commandStackChanged(EventObject event);
}
