/*
 * Binds TestFlowTO to ModelElementTOImpl without adding members; the activity and sequence classes
 * extend it.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.TestFlowTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link TestFlowTO}; values are kept in EMF's reflective storage. */
public class TestFlowTOImpl extends ModelElementTOImpl implements TestFlowTO {

	public TestFlowTOImpl(final EClass eClass) {
		super(eClass);
	}
}
