/*
 * Binds TextPlainTO to TextFragmentTOImpl without adding members, so its only value is the
 * inherited display text.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.types.TextPlainTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link TextPlainTO}; values are kept in EMF's reflective storage. */
public class TextPlainTOImpl extends TextFragmentTOImpl implements TextPlainTO {

	public TextPlainTOImpl(final EClass eClass) {
		super(eClass);
	}
}
