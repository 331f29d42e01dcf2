package de.vw.exam.client.design.sd.diagram.header.generated.preferences;

import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderEditorPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * @generated
 */
public class DiagramPreferenceInitializer extends AbstractPreferenceInitializer {

	/**
	 * @generated
	 */
	public void initializeDefaultPreferences() {

		IPreferenceStore store = getPreferenceStore();

	}

	/**
	 * @generated
	 */
	protected IPreferenceStore getPreferenceStore() {
		return SequenceDiagramHeaderEditorPlugin.getInstance()
				.getPreferenceStore();
	}
}
