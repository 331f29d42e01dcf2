/* Stand-in for GEF (org.eclipse.gef.ui.actions): actions of an editor by id, written for this project, not the real library. */
package org.eclipse.gef.ui.actions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.action.IAction;

/** The actions of an editor, keyed by their id. */
public class ActionRegistry {
	private final Map<Object, IAction> actions = new HashMap<>();

	public IAction getAction(Object key) {
		return actions.get(key);
	}

	public void registerAction(IAction action) {
		actions.put(action.getId(), action);
	}

	public void removeAction(IAction action) {
		if (action != null) {
			actions.remove(action.getId());
		}
	}

	public Iterator getActions() {
		return actions.values().iterator();
	}

	public void dispose() {
		// Only WorkbenchPartAction instances are disposed here; GEF disposes every action that
		// implements its Disposable interface.
		for (IAction action : actions.values()) {
			if (action instanceof WorkbenchPartAction) {
				((WorkbenchPartAction) action).dispose();
			}
		}
		actions.clear();
	}
}
