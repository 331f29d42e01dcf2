/*
 * Three-valued flag that implements EMF's Enumerator, so the model can store it as an EEnum value;
 * getValue gives the stored number, and getName and getLiteral give the constant name.
 */
package de.vw.exam.shared.ws1.basetypes;

import org.eclipse.emf.common.util.Enumerator;

/** Tri-state flag; NULL means not set (the default). EMF enum (EEnum in the basetypes package); name and literal are the constant's name. */
public enum BooleanOrNull implements Enumerator {
	/**
	 * NULL is not Java null, but BooleanConverter.asBool reads both as false.
	 */
	NULL(0),
	TRUE(1),
	FALSE(2);

	private final int value;

	BooleanOrNull(final int value) {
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
