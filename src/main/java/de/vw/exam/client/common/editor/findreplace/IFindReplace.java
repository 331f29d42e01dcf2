package de.vw.exam.client.common.editor.findreplace;

/** An editor whose texts the find/replace dialog searches. */
public interface IFindReplace {

	/** Finds (and selects) the next occurrence of the text. */
	FindResult find(String text, FindStart start);

	/** Replaces the selected occurrence of the search string and finds the next one. */
	FindResult replace(String searchString, String replaceText, FindStart start);

	/** Replaces every occurrence. */
	FindResult replaceAll(String searchString, String replaceText);
}
