/*
 * Binds TestActivityTO to TestFlowTOImpl without adding members; all of its values come from the
 * reflective feature storage.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.TestActivityTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link TestActivityTO}; values are kept in EMF's reflective storage. */
public class TestActivityTOImpl extends TestFlowTOImpl implements TestActivityTO {

	public TestActivityTOImpl(final EClass eClass) {
		super(eClass);
	}
}
