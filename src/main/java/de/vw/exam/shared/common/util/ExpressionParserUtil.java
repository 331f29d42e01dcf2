/*
 * Builds and splits the single-string forms under which loop and catch conditions are kept. The
 * loop side trims up to four parts, joins them with newlines and drops empty trailing parts, so a
 * list loop stores two lines and an index loop three or four; LOOP_GUARD_SEPARATOR_PATTERN can
 * split that text again. The catch side writes "exception as variable" and reads it back with a
 * regular expression that also accepts a comma. All methods are static and keep no state, and null
 * input counts as empty rather than being rejected.
 */
package de.vw.exam.shared.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.vw.exam.shared.common.util.datatypes.Pair;

/**
 * Assembles and splits the stored texts of loop and catch conditions.
 * <ul>
 * <li>For loop: loop variable and list expression, separated by a newline ({@code "i\n[1, 2]"}). An index loop
 * stores start, end and optional step as a multi-line list expression ({@code "i\n0\n10\n2"}).</li>
 * <li>Catch: {@code "<exception> as <variable>"}, or only the exception.</li>
 * </ul>
 */
public class ExpressionParserUtil {

	/** Separates the parts of a loop condition. */
	public static final Pattern LOOP_GUARD_SEPARATOR_PATTERN = Pattern.compile("\n");

	/** The built-in Python exceptions offered for catch conditions. */
	public static final List<String> PYTHON_EXCEPTIONS = Collections.unmodifiableList(Arrays.asList("Exception",
			"BaseException", "ArithmeticError", "AssertionError", "AttributeError", "BufferError", "EOFError",
			"EnvironmentError", "FloatingPointError", "GeneratorExit", "ImportError", "IndentationError", "IndexError",
			"IOError", "KeyboardInterrupt", "KeyError", "LookupError", "MemoryError", "NameError",
			"NotImplementedError", "OSError", "OverflowError", "ReferenceError", "RuntimeError", "StopIteration",
			"SyntaxError", "SystemError", "SystemExit", "TabError", "TypeError", "UnboundLocalError",
			"UnicodeDecodeError", "UnicodeEncodeError", "UnicodeError", "ValueError", "ZeroDivisionError"));

	/**
	 * Must match LOOP_GUARD_SEPARATOR_PATTERN, or text joined here would not split back into the
	 * same parts.
	 */
	private static final String LOOP_SEPARATOR = "\n";

	/**
	 * (?s) lets the exception part span lines; the lazy group 1 ends at the first "as" or comma
	 * after which only one identifier remains, so "(A, B) as e" gives "(A, B)" and "e", and
	 * "KeyError, e" gives "KeyError" and "e".
	 */
	private static final Pattern CATCH_PATTERN = Pattern.compile("(?s)^(.*?)(?:\\s+as\\s+|\\s*,\\s*)([A-Za-z_][A-Za-z_0-9]*)$");

	/** "exception as variable"; only the exception if the variable is empty. Both parts are trimmed. */
	public static String assembleCatchGuardConditionParts(final String exception, final String variable) {
		final String ex = exception == null ? "" : exception.trim();
		final String var = variable == null ? "" : variable.trim();
		// A blank variable counts as absent after trimming: (" KeyError ", " ") gives "KeyError",
		// while ("KeyError", "e") gives "KeyError as e".
		return var.isEmpty() ? ex : ex + " as " + var;
	}

	/**
	 * Joins loop variable, start (or list), end and step with newlines. A null variable leaves an empty first part;
	 * null or empty trailing parts are left out. Gives "" when all parts are empty.
	 */
	public static String assembleFORLoopGuardConditionParts(final String variable, final String start, final String end,
			final String step) {
		// Every part goes through nn, so null and blank become ""; inner empty parts stay in
		// place, so ("i", "0", "", "2") gives "i\n0\n\n2".
		final List<String> parts = new ArrayList<>(Arrays.asList(nn(variable), nn(start), nn(end), nn(step)));
		// Only trailing empty parts are removed: ("i", "[1, 2]", null, null) gives "i\n[1, 2]",
		// and when all parts are blank the list empties and the join gives "".
		while (!parts.isEmpty() && parts.get(parts.size() - 1).isEmpty()) {
			parts.remove(parts.size() - 1);
		}
		return String.join(LOOP_SEPARATOR, parts);
	}

	/**
	 * Splits a catch condition into exception (t1) and variable (t2, null if none). A null condition gives a pair
	 * of nulls.
	 */
	public static Pair<String, String> getCatchGuardConditionParts(final String condition) {
		if (condition == null) {
			return new Pair<>(null, null);
		}
		// Trimming first keeps outer whitespace out of both parts and lets the $ anchor end on the
		// identifier's last character.
		final String c = condition.trim();
		final Matcher m = CATCH_PATTERN.matcher(c);
		// A match with a blank exception part, such as ", e", is not split, so the whole text
		// becomes the exception.
		if (m.matches() && !m.group(1).trim().isEmpty()) {
			return new Pair<>(m.group(1).trim(), m.group(2));
		}
		// Covers a bare exception such as "KeyError" and any text whose tail is not one
		// identifier; t2 is then null, not "".
		return new Pair<>(c, null);
	}

	/**
	 * Turns null into "" and trims, so the assembler's trailing-part check treats whitespace-only
	 * parts as empty.
	 */
	private static String nn(final String s) {
		return s == null ? "" : s.trim();
	}
}
