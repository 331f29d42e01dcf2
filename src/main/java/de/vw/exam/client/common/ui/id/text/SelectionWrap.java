/*
 * Holds one copied piece of referenced text: the plain text, the reference ranges with offsets
 * relative to that text, and the offset of the first range; the text widget fills it and the
 * clipboard transfer carries it.
 */
package de.vw.exam.client.common.ui.id.text;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of typed-id text on the clipboard: the selected display text and its references (ranges counted from the
 * start of the selected text), plus the distance of the first reference from the left.
 */
public class SelectionWrap {

	private String selectedText = ""; //$NON-NLS-1$
	private final List<BaseTypedIdStyleRange> typedIdStyleRanges = new ArrayList<>();
	private int firstStyleRangeToLeftDistance;

	public String getSelectedText() {
		return selectedText;
	}

	public void setSelectedText(String selectedText) {
		// Null becomes empty, so the transfer can always write the text.
		this.selectedText = selectedText == null ? "" : selectedText; //$NON-NLS-1$
	}

	/** @return the references of the text (modifiable) */
	public List<BaseTypedIdStyleRange> getTypedIdStyleRanges() {
		return typedIdStyleRanges;
	}

	public int getFirstStyleRangeToLeftDistance() {
		return firstStyleRangeToLeftDistance;
	}

	public void setFirstStyleRangeToLeftDistance(int distance) {
		this.firstStyleRangeToLeftDistance = distance;
	}
}
