/*
 * Finds the variable names a Python snippet binds, without a full parser. tokenize splits the text
 * into name, operator, other and statement-end tokens, each tagged with its bracket depth, and
 * rejects unterminated strings and unbalanced brackets. getLocalVariables scans the tokens
 * statement by statement for assignment, walrus, for, as and import forms, and hands target ranges
 * to addTargets, which keeps only plain names. Keywords are removed at the end.
 */
package de.vw.exam.shared.common.python;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Small analysis of Python texts (expressions and simple statements). */
public class PythonUtil {

	/**
	 * These are matched as NAME tokens; addTargets skips them, and the final result drops them.
	 */
	private static final Set<String> KEYWORDS = Set.of("False", "None", "True", "and", "as", "assert", "async", "await",
			"break", "class", "continue", "def", "del", "elif", "else", "except", "finally", "for", "from", "global", "if",
			"import", "in", "is", "lambda", "nonlocal", "not", "or", "pass", "raise", "return", "try", "while", "with",
			"yield");

	/** Operators of more than one character, longest first. */
	private static final List<String> OPERATORS = List.of("**=", "//=", ">>=", "<<=", "...", "==", "!=", "<=", ">=", ":=",
			"+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=", "@=", "**", "//", "<<", ">>", "->");

	/**
	 * Token classes: identifiers, operators and brackets, strings and numbers (text "str" or
	 * "num"), and statement ends.
	 */
	private enum Kind {
		NAME, OP, OTHER, NEWLINE
	}

	/**
	 * One token; depth is the number of brackets open around it, and an opening and its closing
	 * bracket share the outer depth.
	 */
	private static final class Token {
		final Kind kind;
		final String text;
		final int depth;

		Token(final Kind kind, final String text, final int depth) {
			this.kind = kind;
			this.text = text;
			this.depth = depth;
		}
	}

	/**
	 * The names of the variables the text sets, in order of first appearance: targets of assignments ({@code x = },
	 * {@code a, b = }, {@code x += }, {@code x: int = }), of {@code :=}, of {@code for ... in}, of
	 * {@code as} (with, except, import) and names bound by {@code import}. Attribute and item targets
	 * ({@code a.b = }, {@code a[0] = }) bind no variable. A null or blank text sets none.
	 *
	 * @throws PythonParsingException on an unterminated string or unbalanced brackets
	 */
	public static Collection<String> getLocalVariables(final String text) throws PythonParsingException {
		// A LinkedHashSet keeps first-appearance order and drops repeats, so "x = 1; x = 2" yields
		// [x].
		final Set<String> result = new LinkedHashSet<>();
		if (text == null || text.isBlank()) {
			return result;
		}
		// Tokenising first means parse errors surface before any name is collected.
		final List<Token> tokens = tokenize(text);
		// Index of the first token of the current statement, or of the part after the last
		// assignment.
		int statementStart = 0;
		for (int i = 0; i < tokens.size(); i++) {
			final Token t = tokens.get(i);
			// A newline or ';' outside brackets starts a new statement.
			if (t.kind == Kind.NEWLINE) {
				statementStart = i + 1;
				continue;
			}
			// Only top-level operators count, so the keyword argument in "f(x=1)" (depth 1) binds
			// nothing. Moving statementStart past the operator lets "a = b = 1" bind a, then b.
			if (t.kind == Kind.OP && t.depth == 0 && isAssignment(t.text)) {
				addTargets(tokens, statementStart, i, result);
				statementStart = i + 1;
			} else if (t.kind == Kind.OP && ":=".equals(t.text) && i > 0 && tokens.get(i - 1).kind == Kind.NAME) {
				result.add(tokens.get(i - 1).text);
			} else if (t.kind == Kind.NAME && "for".equals(t.text)) {
				int j = i + 1;
				// The target list runs from after "for" to "in" or the statement end; it also
				// matches comprehensions, so "[x for x in y]" yields x.
				while (j < tokens.size() && !(tokens.get(j).kind == Kind.NAME && "in".equals(tokens.get(j).text))
						&& tokens.get(j).kind != Kind.NEWLINE) {
					j++;
				}
				addTargets(tokens, i + 1, j, result);
			} else if (t.kind == Kind.NAME && "as".equals(t.text) && i + 1 < tokens.size()
					&& tokens.get(i + 1).kind == Kind.NAME) {
				// Covers "with f() as h", "except E as e" and "import m as n", and takes the name
				// right after "as".
				result.add(tokens.get(i + 1).text);
			} else if (t.kind == Kind.NAME && "import".equals(t.text)
					&& (i == statementStart || "from".equals(tokens.get(statementStart).text))) {
				// Reached for "import" at a statement start or in a "from ... import" statement;
				// each imported name is added, the first part of a dotted one.
				int j = i + 1;
				while (j < tokens.size() && tokens.get(j).kind == Kind.NAME) {
					final String module = tokens.get(j).text;
					// An aliased module is skipped here, because the "as" branch adds the alias
					// when the scan reaches it.
					if (j + 1 < tokens.size() && "as".equals(tokens.get(j + 1).text)) {
						break;
					}
					result.add(module);
					j++;
					// Dotted parts are skipped in pairs, so "import os.path, sys" adds os, passes
					// ".path", then continues at sys.
					while (j < tokens.size() && ".".equals(tokens.get(j).text)) {
						j += 2;
					}
					if (j < tokens.size() && ",".equals(tokens.get(j).text)) {
						j++;
					} else {
						break;
					}
				}
			}
		}
		// Also removes keywords the walrus, as and import branches could add.
		result.removeAll(KEYWORDS);
		return result;
	}

	private static boolean isAssignment(final String op) {
		// True for "=" and every operator of two or more characters ending in "=" apart from the
		// comparisons and walrus: "+=" and "**=" count, "==" and ">=" do not.
		return "=".equals(op) || (op.length() >= 2 && op.endsWith("=") && !"==".equals(op) && !"<=".equals(op)
				&& !">=".equals(op) && !"!=".equals(op) && !":=".equals(op));
	}

	/** Adds the plain names of a target list (tokens from..to), skipping attribute, item and call targets. */
	private static void addTargets(final List<Token> tokens, final int from, final int to, final Set<String> result) {
		// an annotated assignment "x: int = 1" binds only the name before the colon
		int end = to;
		// The annotation colon must be at the same depth as the first target, so a slice colon
		// inside "a[1:2]" is ignored.
		for (int k = from; k < to; k++) {
			if (":".equals(tokens.get(k).text) && tokens.get(k).depth == tokens.get(from).depth) {
				end = k;
				break;
			}
		}
		// depth of an open subscript or call bracket whose contents bind nothing, or -1
		int skipDepth = -1;
		// Scans only up to the annotation colon, or to the whole range when there is none.
		for (int k = from; k < end; k++) {
			final Token t = tokens.get(k);
			if (skipDepth >= 0) {
				if (t.depth == skipDepth && ("]".equals(t.text) || ")".equals(t.text))) {
					skipDepth = -1;
				}
				continue;
			}
			// A bracket right after a name or a closing bracket opens a subscript or call, whose
			// contents are skipped until the closing bracket at the same depth. A bracket after a
			// comma or at the start is a grouping, so "(a, b) = t" binds a and b.
			if (k > from && ("[".equals(t.text) || "(".equals(t.text)) && (tokens.get(k - 1).kind == Kind.NAME
					|| "]".equals(tokens.get(k - 1).text) || ")".equals(tokens.get(k - 1).text))) {
				skipDepth = t.depth;
				continue;
			}
			if (t.kind != Kind.NAME || KEYWORDS.contains(t.text)) {
				continue;
			}
			// A name after a dot or before ".", "[" or "(" belongs to an attribute, item or call
			// target, so "a.b = 1" and "a[0] = 1" bind nothing.
			final boolean afterDot = k > from && ".".equals(tokens.get(k - 1).text);
			final boolean followed = k + 1 < end && (".".equals(tokens.get(k + 1).text) || "[".equals(tokens.get(k + 1).text)
					|| "(".equals(tokens.get(k + 1).text));
			if (!afterDot && !followed) {
				result.add(t.text);
			}
		}
	}

	/**
	 * Scans the text left to right and returns the tokens in order; the brackets builder is a
	 * stack of currently open brackets.
	 */
	private static List<Token> tokenize(final String s) throws PythonParsingException {
		final List<Token> tokens = new ArrayList<>();
		final StringBuilder brackets = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			final char c = s.charAt(i);
			// A comment runs to the newline, which is left in place to end the statement.
			if (c == '#') {
				while (i < s.length() && s.charAt(i) != '\n') {
					i++;
				}
			} else if (c == '\\' && i + 1 < s.length() && s.charAt(i + 1) == '\n') {
				// A backslash-newline joins lines, so no statement end is produced.
				i += 2;
			} else if (c == '\n' || c == ';') {
				// Statement ends inside brackets are dropped, so a call spread over lines stays
				// one statement.
				if (brackets.length() == 0) {
					tokens.add(new Token(Kind.NEWLINE, String.valueOf(c), 0));
				}
				i++;
			} else if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '"' || c == '\'') {
				i = skipString(s, i);
				// Only the string's position matters, so its content is replaced by the fixed text
				// "str".
				tokens.add(new Token(Kind.OTHER, "str", brackets.length()));
			} else if (Character.isJavaIdentifierStart(c) && c != '$') {
				final int start = i;
				// Identifier characters follow Java's rules minus '$', so letters, digits and
				// underscores qualify.
				while (i < s.length() && Character.isJavaIdentifierPart(s.charAt(i)) && s.charAt(i) != '$') {
					i++;
				}
				// string prefixes such as r'..', b"..", f'..'
				if (i < s.length() && (s.charAt(i) == '\'' || s.charAt(i) == '"') && i - start <= 2
						&& s.substring(start, i).toLowerCase().matches("[rbfu]{1,2}")) {
					// One or two letters from r, b, f, u directly before a quote are a string
					// prefix, so rb'x' is one string token, not the name rb.
					i = skipString(s, i);
					tokens.add(new Token(Kind.OTHER, "str", brackets.length()));
				} else {
					tokens.add(new Token(Kind.NAME, s.substring(start, i), brackets.length()));
				}
			} else if (Character.isDigit(c)) {
				// Digits, letters, dots and underscores form one number: "3.14", "0x1F" and
				// "1_000" are each a single token.
				while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '.' || s.charAt(i) == '_')) {
					i++;
				}
				tokens.add(new Token(Kind.OTHER, "num", brackets.length()));
			} else if ("([{".indexOf(c) >= 0) {
				// The opening bracket gets the depth before it is pushed, and its contents are one
				// deeper.
				tokens.add(new Token(Kind.OP, String.valueOf(c), brackets.length()));
				brackets.append(c);
				i++;
			} else if (")]}".indexOf(c) >= 0) {
				// The bracket kinds share positions in "([{" and ")]}", so "(]" compares index 0
				// with 1 and fails.
				if (brackets.length() == 0 || "([{".indexOf(brackets.charAt(brackets.length() - 1)) != ")]}".indexOf(c)) {
					throw new PythonParsingException("Unbalanced '" + c + "' at position " + i);
				}
				brackets.setLength(brackets.length() - 1);
				// Popping first gives the closing bracket the depth of its opening one, which
				// addTargets relies on to find the end of a subscript.
				tokens.add(new Token(Kind.OP, String.valueOf(c), brackets.length()));
				i++;
			} else {
				String op = String.valueOf(c);
				// Longest operators come first, so "**=" wins over "**"; anything unlisted, such
				// as "." or ",", becomes a one-character operator.
				for (final String candidate : OPERATORS) {
					if (s.startsWith(candidate, i)) {
						op = candidate;
						break;
					}
				}
				tokens.add(new Token(Kind.OP, op, brackets.length()));
				i += op.length();
			}
		}
		// Any bracket left open at the end of the text is reported by its kind.
		if (brackets.length() > 0) {
			throw new PythonParsingException("Unclosed '" + brackets.charAt(brackets.length() - 1) + "'");
		}
		return tokens;
	}

	/**
	 * Returns the index just past the closing quote: "'ab'" starting at 0 returns 4.
	 */
	private static int skipString(final String s, final int startQuote) throws PythonParsingException {
		final char q = s.charAt(startQuote);
		// Three identical quotes open a triple-quoted string, which may span lines and closes only
		// with three quotes.
		final boolean triple = s.startsWith(String.valueOf(q).repeat(3), startQuote);
		int i = startQuote + (triple ? 3 : 1);
		while (i < s.length()) {
			final char c = s.charAt(i);
			if (c == '\\') {
				// A backslash skips the next character, so an escaped quote does not end the
				// string.
				i += 2;
				continue;
			}
			if (triple ? s.startsWith(String.valueOf(q).repeat(3), i) : c == q) {
				return i + (triple ? 3 : 1);
			}
			// A newline ends a single-quoted string without a closing quote, which is reported as
			// unterminated.
			if (!triple && c == '\n') {
				break;
			}
			i++;
		}
		// Reached both when the text ends inside the string and after a newline in a single-quoted
		// one.
		throw new PythonParsingException("Unterminated string starting at position " + startQuote);
	}
}
