/*
 * Owns the StyledText at the core of the rich text boxes and converts between it and RTF through
 * RtfDocument. setRtf parses and replaces both text and styles, getRtf rebuilds RTF from the
 * current text and ranges, and replaceSelection inserts parsed content at the selection. On
 * creation the field registers its automation handle with RichTextUtil and removes it when the
 * text is disposed, so the handle reaches this field only while the control lives.
 */
package de.vw.exam.client.common.richtext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.widgets.Composite;

/**
 * The rich text control inside the rich text composites: a StyledText holding the text and its styles, read and
 * written as RTF, with the automation handle ({@link OleAutomation}) through which {@link RichTextUtil} drives it.
 */
final class RichTextField {

	final StyledText text;
	final OleAutomation automation = new OleAutomation();

	RichTextField(Composite parent, int style) {
		text = new StyledText(parent, style | SWT.MULTI | SWT.WRAP);
		RichTextUtil.register(automation, this);
		text.addDisposeListener(e -> RichTextUtil.unregister(automation));
	}

	/** @return the text with its styles as RTF */
	String getRtf() {
		// The widget's style ranges are put into a new list before conversion.
		return new RtfDocument(text.getText(), new ArrayList<>(Arrays.asList(text.getStyleRanges()))).toRtf();
	}

	/** Shows the RTF (or plain text); unreadable RTF is shown as it is. */
	void setRtf(String rtf) {
		RtfDocument document;
		try {
			document = RtfDocument.parse(rtf == null ? "" : rtf); //$NON-NLS-1$
		} catch (IOException e) {
			// Unreadable RTF is shown as its raw characters, without styles.
			document = new RtfDocument(rtf, null);
		}
		text.setText(document.text);
		text.setStyleRanges(document.ranges.toArray(new StyleRange[0]));
	}

	/** Replaces the selection with the RTF (or plain text) and its styles; the caret goes after it. */
	void replaceSelection(String rtfOrPlain) {
		RtfDocument document;
		try {
			document = RtfDocument.parse(rtfOrPlain == null ? "" : rtfOrPlain); //$NON-NLS-1$
		} catch (IOException e) {
			document = new RtfDocument(rtfOrPlain, null);
		}
		final int start = text.getSelection().x;
		text.insert(document.text);
		for (final StyleRange range : document.ranges) {
			// Parsed ranges count from 0, so they are shifted by the insertion point. Inserting a
			// bold "abc" at offset 10 styles 10 to 13 and leaves the caret at 13.
			range.start += start;
			if (range.start + range.length <= text.getCharCount()) {
				text.setStyleRange(range);
			}
		}
		text.setSelection(start + document.text.length());
	}

	void moveToEnd() {
		text.setSelection(text.getCharCount());
	}

	void setBackground(RGB rgb) {
		text.setBackground(rgb == null ? null : new Color(rgb));
	}
}
