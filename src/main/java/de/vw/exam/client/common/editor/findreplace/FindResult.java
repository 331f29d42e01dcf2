package de.vw.exam.client.common.editor.findreplace;

/** Outcome of a find or replace step. */
public enum FindResult {
	/** a match was found (and selected) */
	FOUND_NEXT,
	/** nothing found, nothing changed */
	NOTHING_DONE,
	/** the search ran to the end without a further match */
	REACHED_BOTTOM,
	/** the search ran to the end after having replaced something */
	REACHED_BOTTOM_AFTER_REPLACE
}
