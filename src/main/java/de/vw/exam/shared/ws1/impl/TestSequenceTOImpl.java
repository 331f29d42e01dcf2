/*
 * Binds TestSequenceTO to TestFlowTOImpl without adding members; all of its values come from the
 * reflective feature storage.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.TestSequenceTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link TestSequenceTO}; values are kept in EMF's reflective storage. */
public class TestSequenceTOImpl extends TestFlowTOImpl implements TestSequenceTO {

	public TestSequenceTOImpl(final EClass eClass) {
		super(eClass);
	}
}
