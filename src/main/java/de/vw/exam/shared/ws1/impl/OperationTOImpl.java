/*
 * Concrete class for operations; every accessor is inherited from ModelElementTOImpl, and the
 * given EClass fixes the features.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.OperationTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link OperationTO}; values are kept in EMF's reflective storage. */
public class OperationTOImpl extends ModelElementTOImpl implements OperationTO {

	public OperationTOImpl(final EClass eClass) {
		super(eClass);
	}
}
