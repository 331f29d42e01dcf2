/*
 * Two-valued EMF Enumerator with values 0 and 1; getName, getLiteral and toString all return the
 * constant's name, so "ID" and "ENUM" are also the serialized literals.
 */
package de.vw.exam.shared.ws1.basetypes;

import org.eclipse.emf.common.util.Enumerator;

/** Python type of an argument. EMF enum (EEnum in the basetypes package); name and literal are the constant's name. */
public enum PythonType implements Enumerator {
	ID(0),
	ENUM(1);

	private final int value;

	PythonType(final int value) {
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
