/*
 * Marks the characters of a reference in a styled text and keeps the referenced id in the
 * inherited data field. of() rebuilds such a range from any StyleRange the widget hands back.
 * Tooltip and visibility are plain fields that callers set.
 */
package de.vw.exam.client.common.ui.id.text;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.widgets.Display;

/**
 * Style range of a typed reference in a text: the characters from {@code start} for {@code length} show the
 * referenced element, whose id is the range's {@link #getTypedId()} (kept in {@code data}, so it survives the
 * text widget's copies of its ranges). References are drawn as links (blue, underlined).
 */
public class BaseTypedIdStyleRange extends StyleRange {

	private String tooltip;
	/**
	 * True by default, and also true for every range rebuilt by of() from a plain StyleRange.
	 */
	private boolean visibleElement = true;

	public BaseTypedIdStyleRange(int start, int length, String typedId) {
		super(start, length, linkColor(), null);
		this.underline = true;
		this.data = typedId;
	}

	/** @return a typed-id range for a range of a text widget, or null if the range is no reference */
	public static BaseTypedIdStyleRange of(StyleRange range) {
		if (range instanceof BaseTypedIdStyleRange) {
			return (BaseTypedIdStyleRange) range;
		}
		// Only String data counts as a reference; null or any other data means a plain range.
		if (range == null || !(range.data instanceof String)) {
			return null;
		}
		// A rebuilt range keeps the start, length and id and gets the link style again, but has no
		// tooltip and has its visibility set to true.
		return new BaseTypedIdStyleRange(range.start, range.length, (String) range.data);
	}

	private static org.eclipse.swt.graphics.Color linkColor() {
		final Display display = Display.getCurrent();
		// Off the UI thread there is no current display, so the foreground stays null and the
		// text's default color applies.
		return display == null ? null : display.getSystemColor(SWT.COLOR_LINK_FOREGROUND);
	}

	/** @return the id of the referenced element */
	public String getTypedId() {
		return data instanceof String ? (String) data : null;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/** @return whether the user may see the referenced element */
	public boolean isVisibleElement() {
		return visibleElement;
	}

	public void setVisibleElement(boolean visibleElement) {
		this.visibleElement = visibleElement;
	}

	@Override
	public Object clone() {
		// super.clone makes a field-by-field copy, so a clone also keeps the tooltip and the
		// visibility flag.
		return super.clone();
	}
}
