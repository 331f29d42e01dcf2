/*
 * Binds ShortnameTO to ModelElementTOImpl without adding members, so every value lives in the
 * reflective feature storage.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.ShortnameTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link ShortnameTO}; values are kept in EMF's reflective storage. */
public class ShortnameTOImpl extends ModelElementTOImpl implements ShortnameTO {

	public ShortnameTOImpl(final EClass eClass) {
		super(eClass);
	}
}
