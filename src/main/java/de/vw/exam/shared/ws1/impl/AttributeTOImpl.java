/*
 * Concrete class for attributes; all behaviour comes from ModelElementTOImpl, and the given EClass
 * selects the stored features.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.AttributeTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link AttributeTO}; values are kept in EMF's reflective storage. */
public class AttributeTOImpl extends ModelElementTOImpl implements AttributeTO {

	public AttributeTOImpl(final EClass eClass) {
		super(eClass);
	}
}
