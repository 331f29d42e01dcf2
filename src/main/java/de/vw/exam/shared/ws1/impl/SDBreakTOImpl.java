/*
 * A break step, that is a guarded container step with no features beyond those inherited from
 * SDGuardStepTOImpl.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDBreakTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDBreakTO}; values are kept in EMF's reflective storage. */
public class SDBreakTOImpl extends SDGuardStepTOImpl implements SDBreakTO {

	public SDBreakTOImpl(final EClass eClass) {
		super(eClass);
	}
}
