/*
 * Maps between the tri-state flag and Java booleans; reading loses information because NULL and
 * FALSE both give false.
 */
package de.vw.exam.shared.ws1.basetypes.devel;

import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;

/** Conversion between {@link BooleanOrNull} and boolean. */
public class BooleanConverter {

	/** TRUE gives true; FALSE, NULL and null give false. */
	public static boolean asBool(final BooleanOrNull value) {
		return value == BooleanOrNull.TRUE;
	}

	/**
	 * Never yields NULL, so writing back a value that was read turns NULL into FALSE.
	 */
	public static BooleanOrNull convert(final boolean value) {
		return value ? BooleanOrNull.TRUE : BooleanOrNull.FALSE;
	}
}
