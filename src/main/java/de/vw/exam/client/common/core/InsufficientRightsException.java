/*
 * Signals that an action was refused for lack of a functional right; one constructor records the
 * right and builds the message from it, the other takes only a message and leaves the right null.
 */
package de.vw.exam.client.common.core;

import de.vw.exam.shared.ws1.types.FunctionalRight;

/** The user lacks the functional right an action needs. */
public class InsufficientRightsException extends Exception {

	private static final long serialVersionUID = 1L;

	private final FunctionalRight right;

	public InsufficientRightsException(FunctionalRight right) {
		super("Insufficient rights: " + right); //$NON-NLS-1$
		this.right = right;
	}

	public InsufficientRightsException(String message) {
		super(message);
		this.right = null;
	}

	/** @return the missing right, or null if not known */
	public FunctionalRight getRight() {
		return right;
	}
}
