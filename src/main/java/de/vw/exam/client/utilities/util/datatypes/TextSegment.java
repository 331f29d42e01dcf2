/*
 * Immutable piece of a displayed text, holding its start offset in the whole text, its characters,
 * and a flag telling a reference from plain text.
 */
package de.vw.exam.client.utilities.util.datatypes;

/**
 * One piece of a displayed text: the characters from {@link #getOffset()} of the whole text, and whether the piece is
 * a reference (a typed id shown as a link) or plain text. A label draws a text as the sequence of its segments.
 */
public class TextSegment {
	private final int offset;
	private final String text;
	private final boolean reference;

	public TextSegment(int offset, String text, boolean reference) {
		this.offset = offset;
		// Null text becomes empty, so getText and getLength never fail and such a segment has
		// length 0.
		this.text = text == null ? "" : text;
		this.reference = reference;
	}

	public int getOffset() {
		return offset;
	}

	public String getText() {
		return text;
	}

	public int getLength() {
		return text.length();
	}

	public boolean isReference() {
		return reference;
	}

	@Override
	public String toString() {
		// Debug form: offset 4, text "abc" and reference set give "ref[4]abc".
		return (reference ? "ref[" : "text[") + offset + "]" + text;
	}
}
