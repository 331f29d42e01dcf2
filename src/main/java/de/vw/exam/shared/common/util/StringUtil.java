/*
 * Two null-tolerant helpers: one joins a list for display, the other trims a wider set of blank
 * characters than String.trim does.
 */
package de.vw.exam.shared.common.util;

import java.util.List;

/** String helpers. */
public class StringUtil {

	/** Joins the strings with ", " (null entries are skipped); "" for null or an empty list. */
	public static String concat(final List<String> strings) {
		final StringBuilder sb = new StringBuilder();
		if (strings != null) {
			for (final String s : strings) {
				if (s == null) {
					continue;
				}
				// The separator goes before every string except the first one appended, so skipped
				// nulls never leave a doubled or dangling ", ": [a, null, b] gives "a, b".
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(s);
			}
		}
		return sb.toString();
	}

	/** Removes whitespace (including non-breaking spaces) at both ends; null stays null. */
	public static String lrTrim(final String s) {
		if (s == null) {
			return null;
		}
		int start = 0;
		int end = s.length();
		// isSpace also accepts Unicode space characters such as U+00A0, which
		// Character.isWhitespace alone rejects.
		while (start < end && isSpace(s.charAt(start))) {
			start++;
		}
		// The end > start bound stops this loop on an all-blank string, which then yields "".
		while (end > start && isSpace(s.charAt(end - 1))) {
			end--;
		}
		return s.substring(start, end);
	}

	private static boolean isSpace(final char c) {
		return Character.isWhitespace(c) || Character.isSpaceChar(c);
	}
}
