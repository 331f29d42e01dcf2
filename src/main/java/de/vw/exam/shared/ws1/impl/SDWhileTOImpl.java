/*
 * A while loop, that is a guarded container step with no features beyond those of
 * SDGuardStepTOImpl.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDWhileTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDWhileTO}; values are kept in EMF's reflective storage. */
public class SDWhileTOImpl extends SDGuardStepTOImpl implements SDWhileTO {

	public SDWhileTOImpl(final EClass eClass) {
		super(eClass);
	}
}
