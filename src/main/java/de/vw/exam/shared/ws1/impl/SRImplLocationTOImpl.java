/*
 * A search-and-replace location that names the found element by its id string; the id is read-only
 * here and is extended by the diagram location with an argument id.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.searchreplace.SRImplLocationTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SRImplLocationTO}; values are kept in EMF's reflective storage. */
public class SRImplLocationTOImpl extends TOImpl implements SRImplLocationTO {

	public SRImplLocationTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public String getElementId() {
		return str("elementId");
	}
}
