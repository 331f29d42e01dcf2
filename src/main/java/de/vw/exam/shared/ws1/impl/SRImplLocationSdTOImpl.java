/*
 * A search-and-replace location inside a sequence diagram: it adds the id of the affected argument
 * to the element id kept by SRImplLocationTOImpl; both are read-only strings.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.searchreplace.SRImplLocationSdTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SRImplLocationSdTO}; values are kept in EMF's reflective storage. */
public class SRImplLocationSdTOImpl extends SRImplLocationTOImpl implements SRImplLocationSdTO {

	public SRImplLocationSdTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public String getArgumentId() {
		return str("argumentId");
	}
}
