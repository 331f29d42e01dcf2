/* Stand-in for GMF notation (org.eclipse.gmf.runtime.notation): written for this project, not the real library. */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.Enumerator;

/** Unit of the coordinates of a diagram; literal of the EEnum NotationPackage "MeasurementUnit". */
public enum MeasurementUnit implements Enumerator {
	/**
	 * GMF names these constants HIMETRIC_LITERAL and PIXEL_LITERAL; this stub drops the suffix.
	 */
	HIMETRIC("Himetric"), PIXEL("Pixel");

	private final String literal;

	MeasurementUnit(String literal) {
		this.literal = literal;
	}

	@Override
	public int getValue() {
		return ordinal();
	}

	@Override
	public String getName() {
		return literal;
	}

	@Override
	public String getLiteral() {
		return literal;
	}
}
