/*
 * A guarded step that keeps a reference to its alternative; it inherits the guard condition and
 * contained steps from SDGuardStepTOImpl and adds only the alt feature.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDAltTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDAltNextTO}; values are kept in EMF's reflective storage. */
public class SDAltNextTOImpl extends SDGuardStepTOImpl implements SDAltNextTO {

	public SDAltNextTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public SDAltTO getAlt() {
		// The cast is not checked at compile time, so a stored value of another type fails with
		// ClassCastException, while an unset single reference comes back as null.
		return (SDAltTO) get("alt");
	}

	@Override
	public void setAlt(SDAltTO value) {
		set("alt", value);
	}
}
