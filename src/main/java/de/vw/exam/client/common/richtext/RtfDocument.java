/*
 * Holds a rich text in the form SWT uses, a string plus StyleRanges, and converts it to and from
 * RTF with Swing's RTFEditorKit and a DefaultStyledDocument. parse reads RTF into the document and
 * walks its character runs, building one range per styled run. toRtf does the reverse: it inserts
 * the text, applies each range as character attributes, then writes the document. plainToRtf is
 * the fallback writer, used for plain strings and when toRtf fails.
 */
package de.vw.exam.client.common.richtext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;

/**
 * A rich text as the SWT widgets hold it: plain text plus style ranges (bold, italic, underline, strike-out,
 * colour). Converts from and to RTF with the JDK's RTF reader/writer.
 */
final class RtfDocument {

	final String text;
	final List<StyleRange> ranges;

	RtfDocument(String text, List<StyleRange> ranges) {
		// Null text and null ranges become an empty string and an empty mutable list, so callers
		// can use both fields without checks.
		this.text = text == null ? "" : text; //$NON-NLS-1$
		this.ranges = ranges == null ? new ArrayList<>() : ranges;
	}

	/** @return whether the string is RTF (starts with "{\rtf") */
	static boolean isRtf(String s) {
		return s != null && s.trim().startsWith("{\\rtf"); //$NON-NLS-1$
	}

	/** Reads RTF (plain text is taken as it is). */
	static RtfDocument parse(String rtfOrPlain) throws IOException {
		// Anything that does not start with the RTF header, including null, is returned unparsed
		// as plain text without styles.
		if (!isRtf(rtfOrPlain)) {
			return new RtfDocument(rtfOrPlain, null);
		}
		final DefaultStyledDocument document = new DefaultStyledDocument();
		try {
			// ISO-8859-1 encoding turns characters above 255 into '?', so such characters survive
			// only as RTF escapes like those plainToRtf writes.
			new RTFEditorKit().read(new ByteArrayInputStream(rtfOrPlain.getBytes(StandardCharsets.ISO_8859_1)),
					document, 0);
			String text = document.getText(0, document.getLength());
			// the reader ends the last paragraph with a line break the original did not have
			if (text.endsWith("\n")) { //$NON-NLS-1$
				text = text.substring(0, text.length() - 1);
			}
			final List<StyleRange> ranges = new ArrayList<>();
			int pos = 0;
			while (pos < text.length()) {
				final Element run = document.getCharacterElement(pos);
				// The run is clipped to the text, which can be one character shorter than the
				// document. Math.max guarantees at least one character of progress per step, so
				// the loop always ends.
				final int end = Math.min(text.length(), Math.max(run.getEndOffset(), pos + 1));
				final StyleRange range = toRange(run.getAttributes(), pos, end - pos);
				if (range != null) {
					ranges.add(range);
				}
				pos = end;
			}
			return new RtfDocument(text, ranges);
		} catch (BadLocationException e) {
			throw new IOException(e);
		}
	}

	private static StyleRange toRange(AttributeSet attributes, int start, int length) {
		final boolean bold = StyleConstants.isBold(attributes);
		final boolean italic = StyleConstants.isItalic(attributes);
		final boolean underline = StyleConstants.isUnderline(attributes);
		final boolean strike = StyleConstants.isStrikeThrough(attributes);
		Object fg = attributes.getAttribute(StyleConstants.Foreground);
		// Pure black counts as no colour, so default-coloured runs produce no range and later show
		// in the widget's own foreground.
		if (fg instanceof java.awt.Color && ((java.awt.Color) fg).getRGB() == java.awt.Color.BLACK.getRGB()) {
			fg = null;
		}
		if (!bold && !italic && !underline && !strike && fg == null) {
			return null;
		}
		final StyleRange range = new StyleRange();
		range.start = start;
		range.length = length;
		range.fontStyle = (bold ? SWT.BOLD : SWT.NORMAL) | (italic ? SWT.ITALIC : SWT.NORMAL);
		range.underline = underline;
		range.strikeout = strike;
		if (fg instanceof java.awt.Color) {
			final java.awt.Color c = (java.awt.Color) fg;
			range.foreground = new Color(c.getRed(), c.getGreen(), c.getBlue());
		}
		return range;
	}

	/** @return the text with its styles as RTF */
	String toRtf() {
		final DefaultStyledDocument document = new DefaultStyledDocument();
		// The Swing document holds line ends as single newlines, so the text and every range
		// offset are converted to the form without carriage returns.
		final String plain = text.replace("\r\n", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			document.insertString(0, plain, new SimpleAttributeSet());
			for (final StyleRange range : ranges) {
				final int start = toPlainOffset(range.start);
				final int end = toPlainOffset(range.start + range.length);
				// A range that collapses or reaches past the text is dropped instead of failing
				// the whole conversion.
				if (end <= start || end > plain.length()) {
					continue;
				}
				final SimpleAttributeSet attributes = new SimpleAttributeSet();
				StyleConstants.setBold(attributes, (range.fontStyle & SWT.BOLD) != 0);
				StyleConstants.setItalic(attributes, (range.fontStyle & SWT.ITALIC) != 0);
				StyleConstants.setUnderline(attributes, range.underline);
				StyleConstants.setStrikeThrough(attributes, range.strikeout);
				if (range.foreground != null && !range.foreground.isDisposed()) {
					StyleConstants.setForeground(attributes, new java.awt.Color(range.foreground.getRed(),
							range.foreground.getGreen(), range.foreground.getBlue()));
				}
				// Because replace is false, these attributes are merged into whatever the run
				// already has.
				document.setCharacterAttributes(start, end - start, attributes, false);
			}
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			new RTFEditorKit().write(out, document, 0, document.getLength());
			return out.toString(StandardCharsets.ISO_8859_1);
		} catch (BadLocationException | IOException e) {
			// If building or writing fails, the text is kept but its styles are lost.
			return plainToRtf(text);
		}
	}

	private int toPlainOffset(int offset) {
		return offset - countCr(offset);
	}

	/**
	 * Counts the CR-LF pairs whose carriage return lies before the offset. In "a\r\nbc" the 'b' at
	 * offset 3 has one pair before it, so it maps to offset 2 in "a\nbc".
	 */
	private int countCr(int offset) {
		int n = 0;
		for (int i = 0; i < offset && i < text.length(); i++) {
			if (text.charAt(i) == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
				n++;
			}
		}
		return n;
	}

	/** @return the plain text as minimal RTF (special characters escaped) */
	static String plainToRtf(String plain) {
		// The header declares ANSI, a one-entry font table used as the default font, and size 18
		// half-points, which is 9 pt.
		final StringBuilder sb = new StringBuilder("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Segoe UI;}}\\f0\\fs18 "); //$NON-NLS-1$
		final String text = plain == null ? "" : plain.replace("\r\n", "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			if (c == '\\' || c == '{' || c == '}') {
				sb.append('\\').append(c);
			} else if (c == '\n') {
				sb.append("\\par "); //$NON-NLS-1$
			} else if (c > 127) {
				sb.append("\\u").append((int) (short) c).append('?'); //$NON-NLS-1$
			} else {
				sb.append(c);
			}
		}
		return sb.append('}').toString();
	}
}
