/*
 * Binds PlaceholderNameTO to NameTOImpl without adding members, so every value is read and written
 * reflectively through the EClass given at construction.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.types.PlaceholderNameTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link PlaceholderNameTO}; values are kept in EMF's reflective storage. */
public class PlaceholderNameTOImpl extends NameTOImpl implements PlaceholderNameTO {

	public PlaceholderNameTOImpl(final EClass eClass) {
		super(eClass);
	}
}
