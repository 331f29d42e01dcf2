/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.events.KeyEvent;

/** Binds key strokes to actions; the viewer's key events (through the active tool) are passed here. */
public class KeyHandler {
	private final Map<KeyStroke, IAction> actions = new LinkedHashMap<>();
	private KeyHandler parent;

	/** @return true if the event was consumed. */
	public boolean keyPressed(KeyEvent event) {
		if (performStroke(event, true)) {
			event.doit = false;
			return true;
		}
		return parent != null && parent.keyPressed(event);
	}

	/** @return true if the event was consumed. */
	public boolean keyReleased(KeyEvent event) {
		if (performStroke(event, false)) {
			return true;
		}
		return parent != null && parent.keyReleased(event);
	}

	private boolean performStroke(KeyEvent event, boolean pressed) {
		IAction action = null;
		for (Iterator<Map.Entry<KeyStroke, IAction>> it = actions.entrySet().iterator(); it.hasNext();) {
			Map.Entry<KeyStroke, IAction> entry = it.next();
			if (entry.getKey().matches(event, pressed)) {
				action = entry.getValue();
				break;
			}
		}
		if (action == null) {
			return false;
		}
		// Refreshing a disabled WorkbenchPartAction before the enabled check happens only in this
		// stub. GEF's KeyHandler runs the bound action only if it is already enabled, and
		// otherwise still consumes the key.
		if (!action.isEnabled() && action instanceof org.eclipse.gef.ui.actions.WorkbenchPartAction) {
			((org.eclipse.gef.ui.actions.WorkbenchPartAction) action).update();
		}
		if (action.isEnabled()) {
			action.run();
		}
		return true;
	}

	public void put(KeyStroke keystroke, IAction action) {
		actions.put(keystroke, action);
	}

	public void remove(KeyStroke keystroke) {
		actions.remove(keystroke);
	}

	public KeyHandler setParent(KeyHandler parent) {
		this.parent = parent;
		return this;
	}
}
