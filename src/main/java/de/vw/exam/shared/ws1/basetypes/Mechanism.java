/*
 * Passing mechanism of an operation argument as an EMF Enumerator with fixed values 0 to 2 and the
 * constant name as its literal; ArgumentTO.getMechanism returns it.
 */
package de.vw.exam.shared.ws1.basetypes;

import org.eclipse.emf.common.util.Enumerator;

/** Passing mechanism of an argument. EMF enum (EEnum in the basetypes package); name and literal are the constant's name. */
public enum Mechanism implements Enumerator {
	IN(0),
	OUT(1),
	IN_OUT(2);

	private final int value;

	Mechanism(final int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public String getName() {
		return name();
	}

	@Override
	public String getLiteral() {
		return name();
	}

	@Override
	public String toString() {
		return getLiteral();
	}
}
