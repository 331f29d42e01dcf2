/*
 * Concrete class for packages; it relies entirely on ModelElementTOImpl, and the EClass passed in
 * defines what it stores.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.PackageTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link PackageTO}; values are kept in EMF's reflective storage. */
public class PackageTOImpl extends ModelElementTOImpl implements PackageTO {

	public PackageTOImpl(final EClass eClass) {
		super(eClass);
	}
}
