/*
 * A return step, that is a guarded container step; the sequence diagram keeps one of these as its
 * root step.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDReturnTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDReturnTO}; values are kept in EMF's reflective storage. */
public class SDReturnTOImpl extends SDGuardStepTOImpl implements SDReturnTO {

	public SDReturnTOImpl(final EClass eClass) {
		super(eClass);
	}
}
