/*
 * A text fragment that adds a read-only visibility flag and tooltip to the display text; bool
 * reads an unset visibility as false, so such a fragment counts as not visible.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.types.TextReferenceTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link TextReferenceTO}; values are kept in EMF's reflective storage. */
public class TextReferenceTOImpl extends TextFragmentTOImpl implements TextReferenceTO {

	public TextReferenceTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public boolean isVisible() {
		return bool("visible");
	}

	@Override
	public String getTooltip() {
		return str("tooltip");
	}
}
