/*
 * Adds the mechanism getter to the model element implementation; the value of feature "mechanism"
 * is cast, so it must be a Mechanism or null.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.ArgumentTO;
import de.vw.exam.shared.ws1.basetypes.Mechanism;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link ArgumentTO}; values are kept in EMF's reflective storage. */
public class ArgumentTOImpl extends ModelElementTOImpl implements ArgumentTO {

	public ArgumentTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public Mechanism getMechanism() {
		return (Mechanism) get("mechanism");
	}
}
