/*
 * Holds the node and key names of the diagram preferences and reads boolean values through the
 * Eclipse preferences service. Passing null as the scope list makes the service search in its
 * default lookup order. When no service exists, every key reads as false.
 * DiagramTools.evaluateBooleanOption falls back to this lookup when a diagram leaves its own
 * option unset.
 */
package de.vw.exam.client.common.diagram.preferences;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;

/**
 * Preferences of the EXAM diagrams, node {@value #NODE} (instance scope over defaults). Known keys:
 * {@value #SD_SHOW_LIFELINES_FULLNAME}, {@value #SD_SHOW_LIFELINES_STEREOTYPE}, {@value #SD_SHOW_LIFELINES_IN_TWO_ROWS},
 * {@value #INITIAL_ZOOM_FACTOR}, {@value #PLATFORM_DEFAULT_ID}, {@value #SD_INDENTATION}.
 */
public final class DiagramPreferences {

	public static final String NODE = "de.vw.exam.client.common.diagram"; //$NON-NLS-1$
	public static final String SD_SHOW_LIFELINES_FULLNAME = "sd_show_lifelines_fullname"; //$NON-NLS-1$
	public static final String SD_SHOW_LIFELINES_STEREOTYPE = "sd_show_lifelines_stereotype"; //$NON-NLS-1$
	public static final String SD_SHOW_LIFELINES_IN_TWO_ROWS = "sd_show_lifelines_in_two_rows"; //$NON-NLS-1$
	public static final String INITIAL_ZOOM_FACTOR = "initial_zoom_factor"; //$NON-NLS-1$
	public static final String PLATFORM_DEFAULT_ID = "platform_default_id"; //$NON-NLS-1$
	public static final String SD_INDENTATION = "sd_indentation"; //$NON-NLS-1$

	private DiagramPreferences() {
	}

	/** @return the boolean preference of the diagram node (false if unset) */
	public static boolean getPreferenceBoolean(String key) {
		final IPreferencesService service = Platform.getPreferencesService();
		// A missing service gives false, the same result as an unset key.
		return service != null && service.getBoolean(NODE, key, false, null);
	}
}
