/*
 * Checked exception for a request the server refused, carrying a message and optionally the
 * underlying cause.
 */
package de.vw.exam.client.rpc.api.exception;

/**
 * A request the server refused.
 */
public class ExamException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExamException(String message) {
		super(message);
	}

	public ExamException(String message, Throwable cause) {
		super(message, cause);
	}
}
