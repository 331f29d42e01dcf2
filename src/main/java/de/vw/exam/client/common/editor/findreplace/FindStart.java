package de.vw.exam.client.common.editor.findreplace;

/** Where a search starts. */
public enum FindStart {
	/** at the beginning of the editor's content */
	START_FROM_TOP,
	/** after the current selection */
	START_FROM_SELECTION
}
