/*
 * Server refusal for a missing or invisible element, whose message is built from the element id
 * alone.
 */
package de.vw.exam.client.rpc.api.exception;

/**
 * The request refers to an element that does not exist (any more) or that the user cannot see.
 */
public class NonExistentElementException extends ExamException {

	private static final long serialVersionUID = 1L;

	public NonExistentElementException(String elementId) {
		super("Element does not exist: " + elementId); //$NON-NLS-1$
	}
}
