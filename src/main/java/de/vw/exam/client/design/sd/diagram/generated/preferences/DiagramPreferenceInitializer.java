/*
 * Registers default preferences for the sequence diagram editor by fetching the editor plugin's
 * shared preference store, which initializeDefaultPreferences obtains and then leaves unchanged.
 */
package de.vw.exam.client.design.sd.diagram.generated.preferences;

import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class DiagramPreferenceInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		getPreferenceStore();
	}

	/**
	 * Returns the store owned by the plugin singleton, so every caller reads and writes the same
	 * preferences.
	 */
	protected IPreferenceStore getPreferenceStore() {
		return SequenceDiagramEditorPlugin.getInstance().getPreferenceStore();
	}

}
