/*
 * Splits typed ids at the first "#"; getId and getLocalId are complementary views of the same
 * string, and both pass null through.
 */
package de.vw.exam.shared.ws1.basetypes.devel;

/**
 * Typed ids of items inside an element: {@code <element id>#<local id>} (e.g. a step of a sequence diagram, an
 * argument of an operation). A plain element id has no local part.
 */
public class IdUtil {

	private static final char SEPARATOR = '#';

	/** The element part of a typed id (the whole id if it has no local part); null for null. */
	public static String getId(final String typedId) {
		if (typedId == null) {
			return null;
		}
		final int i = typedId.indexOf(SEPARATOR);
		return i < 0 ? typedId : typedId.substring(0, i);
	}

	/** The local part of a typed id, or null if the id has none. */
	public static String getLocalId(final String typedId) {
		if (typedId == null) {
			return null;
		}
		final int i = typedId.indexOf(SEPARATOR);
		// Also null when "#" is the last character: "A#" gives getId "A" and getLocalId null,
		// while "A#b#c" gives "A" and "b#c".
		return (i < 0 || i == typedId.length() - 1) ? null : typedId.substring(i + 1);
	}
}
