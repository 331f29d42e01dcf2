/*
 * Kinds of server model elements as an EMF Enumerator. Each constant has an explicit number, and
 * its name serves as both name and literal, so toString, getName and getLiteral agree.
 */
package de.vw.exam.shared.ws1.basetypes;

import org.eclipse.emf.common.util.Enumerator;

/** Kind of a model element. EMF enum (EEnum in the basetypes package); name and literal are the constant's name. */
public enum ElementKind implements Enumerator {
	/**
	 * Numbers are given explicitly, so a new kind needs an unused one; ElementKindUtil gives every
	 * kind the folder kinds as parents unless it overrides that kind.
	 */
	PACKAGE(0),
	LIBRARY(1),
	TEST_LOGIC(2),
	IMPLEMENTATION_CLASS(3),
	INTERFACE(4),
	MAPPING_CLASS(5),
	PARAMETER_CLASS(6),
	EVENT(7),
	OPERATION_IMPLEMENTATION(8),
	ARGUMENT(9),
	SEQUENCE_DIAGRAM(10),
	TEST_SEQUENCE(11),
	TEST_ACTIVITY(12),
	LEGACY_TEST_CASE(13),
	LEGACY_ADMIN_CASE(14);

	private final int value;

	ElementKind(final int value) {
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
