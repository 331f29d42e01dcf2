/*
 * Another test flow subclass with nothing of its own; behaviour is inherited, and features come
 * from the EClass passed in.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link LegacyTestCaseTO}; values are kept in EMF's reflective storage. */
public class LegacyTestCaseTOImpl extends TestFlowTOImpl implements LegacyTestCaseTO {

	public LegacyTestCaseTOImpl(final EClass eClass) {
		super(eClass);
	}
}
