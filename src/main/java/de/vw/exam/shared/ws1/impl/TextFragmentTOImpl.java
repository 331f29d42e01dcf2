/*
 * A piece of text with a displayable string stored as the displayText feature; the plain and
 * reference fragments extend it, the latter adding a visibility flag and a tooltip.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.types.TextFragmentTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link TextFragmentTO}; values are kept in EMF's reflective storage. */
public class TextFragmentTOImpl extends TOImpl implements TextFragmentTO {

	public TextFragmentTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public String getDisplayText() {
		return str("displayText");
	}

	@Override
	public void setDisplayText(String value) {
		set("displayText", value);
	}
}
