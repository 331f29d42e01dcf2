/*
 * Turns stored step texts into plain text and wraps plain text into a minimal RTF document. The
 * two directions are independent and keep no state: reading parses with Swing's RTFEditorKit into
 * a fresh DefaultStyledDocument, and writing escapes each character by hand.
 */
package de.vw.exam.shared.common.util;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/** Converts step texts between rich text (RTF) and plain text. */
public class RichTextConverter {

	/**
	 * Prefix that marks a text as RTF; it is tested against the trimmed text, so whitespace before
	 * the group is tolerated.
	 */
	private static final String RTF_START = "{\\rtf";

	/**
	 * The plain text of an RTF text (read with the JDK's RTF reader); text that is not RTF is returned unchanged,
	 * null gives "". A trailing line break added by the reader is removed.
	 */
	public String getPlainText(final String richText) throws BadLocationException {
		if (richText == null) {
			return "";
		}
		if (!richText.trim().startsWith(RTF_START)) {
			return richText;
		}
		final DefaultStyledDocument doc = new DefaultStyledDocument();
		try {
			// An IOException is rethrown as BadLocationException with the original as its cause,
			// so callers handle a single checked exception type.
			new RTFEditorKit().read(new StringReader(richText), doc, 0);
		} catch (final IOException e) {
			final BadLocationException ble = new BadLocationException("Unreadable rich text: " + e.getMessage(), 0);
			ble.initCause(e);
			throw ble;
		}
		String text = doc.getText(0, doc.getLength());
		// Removes a single "\n" only; any further trailing line breaks stay.
		if (text.endsWith("\n")) {
			text = text.substring(0, text.length() - 1);
		}
		return text;
	}

	/** An RTF document showing the plain text (line breaks become paragraphs); null is taken as "". */
	public String getRichText(final String plainText) {
		// Fixed header: code page 1252, one Arial font and \fs20, which is 20 half-points, i.e. 10
		// pt.
		final StringBuilder sb = new StringBuilder("{\\rtf1\\ansi\\ansicpg1252\\deff0{\\fonttbl{\\f0\\fswiss Arial;}}\\f0\\fs20 ");
		final String text = plainText == null ? "" : plainText;
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
			case '\\':
			case '{':
			case '}':
				// Backslash and braces are escaped so the text can never open or close RTF groups.
				sb.append('\\').append(c);
				break;
			case '\r':
				// A "\r" directly followed by "\n" is skipped so that CRLF yields one \par, not
				// two; a lone "\r" still counts as a break.
				if (i + 1 < text.length() && text.charAt(i + 1) == '\n') {
					break;
				}
				sb.append("\\par ");
				break;
			case '\n':
				sb.append("\\par ");
				break;
			case '\t':
				sb.append("\\tab ");
				break;
			default:
				if (c < 0x80) {
					sb.append(c);
				} else {
					sb.append("\\u").append((int) (short) c).append('?');
				}
			}
		}
		return sb.append('}').toString();
	}
}
