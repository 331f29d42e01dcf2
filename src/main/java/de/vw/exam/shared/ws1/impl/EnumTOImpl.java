/*
 * Concrete class for enumerations; it inherits every accessor, and its features come from the
 * given EClass.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.EnumTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link EnumTO}; values are kept in EMF's reflective storage. */
public class EnumTOImpl extends ModelElementTOImpl implements EnumTO {

	public EnumTOImpl(final EClass eClass) {
		super(eClass);
	}
}
