/*
 * Holds one static helper that derives a display label from an enum constant's name alone, so
 * nothing is ever instantiated.
 */
package de.vw.exam.client.common.ui;

import java.util.Locale;

/**
 * How enum values read in the UI: the constant's name in lower case, with words joined by "/" (IN_OUT -> "in/out",
 * STRING -> "string"); null gives "".
 */
public final class EnumPresentation {

	private EnumPresentation() {
	}

	public static String getLabel(Enum<?> value) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		// Locale.ROOT keeps the lower-casing independent of the user's default locale, and every
		// underscore becomes a slash, so A_B_C reads a/b/c.
		return value.name().toLowerCase(Locale.ROOT).replace('_', '/');
	}
}
