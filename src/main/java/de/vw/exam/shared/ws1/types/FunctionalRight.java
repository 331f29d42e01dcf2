/*
 * Lists functional rights; only opening a sequence diagram is defined.
 */
package de.vw.exam.shared.ws1.types;

/** Functional rights a user may hold; checked before an editor opens. */
public enum FunctionalRight {
	OPEN_SEQUENCE_DIAGRAM
}
