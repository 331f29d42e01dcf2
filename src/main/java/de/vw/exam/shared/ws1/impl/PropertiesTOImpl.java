/*
 * Gives PropertiesTO a concrete TOImpl class with no features of its own; subclasses such as the
 * sequence diagram details properties add their typed accessors on top.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.properties.PropertiesTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link PropertiesTO}; values are kept in EMF's reflective storage. */
public class PropertiesTOImpl extends TOImpl implements PropertiesTO {

	public PropertiesTOImpl(final EClass eClass) {
		super(eClass);
	}
}
