/*
 * Gives code outside the package string helpers over RtfDocument and a way to act on a rich text
 * control known only by its automation handle. A static map links each handle to its
 * RichTextField. Fields add themselves when created and remove themselves when their text is
 * disposed. Every control operation looks the field up first and does nothing, or returns null,
 * when none is found.
 */
package de.vw.exam.client.common.richtext;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.ole.win32.OleAutomation;

/**
 * Rich text helpers: plain text and RTF, and operations on a rich text control given by its automation handle
 * ({@link OleAutomation}, see {@link RichTextBoxComposite#getOleAutomation()}).
 */
public final class RichTextUtil {

	/**
	 * The map holds its keys weakly, so an entry also disappears once its handle is referenced
	 * nowhere else. All access is synchronized on the class because WeakHashMap is not
	 * thread-safe.
	 */
	private static final Map<OleAutomation, RichTextField> FIELDS = new WeakHashMap<>();

	private RichTextUtil() {
	}

	static synchronized void register(OleAutomation automation, RichTextField field) {
		FIELDS.put(automation, field);
	}

	static synchronized void unregister(OleAutomation automation) {
		FIELDS.remove(automation);
	}

	private static synchronized RichTextField field(OleAutomation automation) {
		final RichTextField field = automation == null ? null : FIELDS.get(automation);
		// A null handle, an unknown handle and a handle whose text is already disposed all give
		// null.
		return field == null || field.text.isDisposed() ? null : field;
	}

	/** @return the plain text of RTF (plain text as it is); if the RTF cannot be read, the string itself */
	public static String getPlainTextNoException(String text) {
		if (text == null) {
			return ""; //$NON-NLS-1$
		}
		try {
			return RtfDocument.parse(text).text;
		} catch (IOException | RuntimeException e) {
			return text;
		}
	}

	/** @return the plain text as RTF */
	public static String getRichText(String plainText) {
		return RtfDocument.plainToRtf(plainText);
	}

	/**
	 * @return whether the text is plain text (not RTF)
	 * @param emptyIsPlain the answer for null or empty text
	 */
	public static boolean isPlainText(String text, boolean emptyIsPlain) {
		if (text == null || text.isEmpty()) {
			return emptyIsPlain;
		}
		// Text counts as RTF only when, trimmed, it starts with the RTF header: "abc" is plain,
		// while "  {\rtf1 x}" is not.
		return !RtfDocument.isRtf(text);
	}

	/** Moves the control's caret to the end of its text. */
	public static void moveToTextEnd(OleAutomation automation) {
		final RichTextField field = field(automation);
		if (field != null) {
			field.moveToEnd();
		}
	}

	/** Replaces the control's selection with the RTF (or plain text). */
	public static void replaceSelectionText(OleAutomation automation, String text) {
		final RichTextField field = field(automation);
		if (field != null) {
			field.replaceSelection(text);
		}
	}

	/** Sets the control's background colour. */
	public static void setBgColor(OleAutomation automation, RGB rgb) {
		final RichTextField field = field(automation);
		if (field != null) {
			field.setBackground(rgb);
		}
	}

	/** @return the control's text as RTF, or null if the handle stands for no control */
	public static String getRtf(OleAutomation automation) {
		final RichTextField field = field(automation);
		return field == null ? null : field.getRtf();
	}
}
