/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.core.preferences): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.core.preferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jface.preference.IPreferenceStore;

/** Names the preference store that supplies defaults (colours, fonts) for new views; registered by the plug-in. */
public class PreferencesHint {

	/** Use built-in defaults (no preference store). */
	public static final PreferencesHint USE_DEFAULTS = new PreferencesHint(""); //$NON-NLS-1$

	private static final Map<String, IPreferenceStore> STORES = new ConcurrentHashMap<>();

	private final String id;

	public PreferencesHint(String id) {
		this.id = id == null ? "" : id; //$NON-NLS-1$
	}

	public String getId() {
		return id;
	}

	/** Registers the store behind a hint (the editor plug-in does this on start). */
	public static void registerPreferenceStore(PreferencesHint hint, IPreferenceStore store) {
		if (hint != null && store != null) {
			STORES.put(hint.getId(), store);
		}
	}

	/** The registered store of this hint, or null. */
	public IPreferenceStore getPreferenceStore() {
		return STORES.get(id);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PreferencesHint && ((PreferencesHint) o).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return "PreferencesHint(" + id + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
