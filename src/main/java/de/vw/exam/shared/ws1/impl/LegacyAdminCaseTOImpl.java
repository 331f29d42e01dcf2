/*
 * Test flow subclass with no added behaviour; everything comes from TestFlowTOImpl, and the given
 * EClass picks the stored features.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.LegacyAdminCaseTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link LegacyAdminCaseTO}; values are kept in EMF's reflective storage. */
public class LegacyAdminCaseTOImpl extends TestFlowTOImpl implements LegacyAdminCaseTO {

	public LegacyAdminCaseTOImpl(final EClass eClass) {
		super(eClass);
	}
}
