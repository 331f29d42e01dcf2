/*
 * Name object whose display text is read as a string from feature "displayText"; no other parts of
 * a name have accessors here.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.types.NameTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link NameTO}; values are kept in EMF's reflective storage. */
public class NameTOImpl extends TOImpl implements NameTO {

	public NameTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public String getDisplayText() {
		return str("displayText");
	}
}
