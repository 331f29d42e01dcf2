/*
 * Uses the same stored features as SDOperationTOImpl under another interface; all of its behaviour
 * comes from the superclass and the EClass it is built with.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDOperationDetailTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDOperationDetailTO}; values are kept in EMF's reflective storage. */
public class SDOperationDetailTOImpl extends SDOperationTOImpl implements SDOperationDetailTO {

	public SDOperationDetailTOImpl(final EClass eClass) {
		super(eClass);
	}
}
