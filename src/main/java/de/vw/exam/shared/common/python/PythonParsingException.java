/*
 * Checked exception for Python text that could not be tokenised, carrying only a message.
 */
package de.vw.exam.shared.common.python;

/** A Python text could not be parsed. */
public class PythonParsingException extends Exception {

	private static final long serialVersionUID = 1L;

	public PythonParsingException(final String message) {
		super(message);
	}
}
