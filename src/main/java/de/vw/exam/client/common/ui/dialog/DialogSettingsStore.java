/*
 * Keeps two in-memory stores keyed by a dialog's class name: JFace settings sections for bounds
 * and a map of the last selected elements. Both are static, so they last as long as the class
 * stays loaded.
 */
package de.vw.exam.client.common.ui.dialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

/** The remembered settings (size, last selection) of the client's dialogs, one section per dialog class. */
final class DialogSettingsStore {

	/**
	 * Nothing here saves or loads this root.
	 */
	private static final IDialogSettings ROOT = new DialogSettings("exam.dialogs"); //$NON-NLS-1$
	private static final Map<String, Object> LAST_SELECTIONS = new ConcurrentHashMap<>();

	private DialogSettingsStore() {
	}

	static IDialogSettings section(Class<?> dialogClass) {
		final IDialogSettings section = ROOT.getSection(dialogClass.getName());
		// Creates the section on first use, so callers always get a section and never null.
		return section != null ? section : ROOT.addNewSection(dialogClass.getName());
	}

	static Object lastSelection(Class<?> dialogClass) {
		return LAST_SELECTIONS.get(dialogClass.getName());
	}

	static void rememberSelection(Class<?> dialogClass, Object element) {
		// ConcurrentHashMap rejects null values, so clearing means removing the key.
		if (element == null) {
			LAST_SELECTIONS.remove(dialogClass.getName());
		} else {
			LAST_SELECTIONS.put(dialogClass.getName(), element);
		}
	}
}
