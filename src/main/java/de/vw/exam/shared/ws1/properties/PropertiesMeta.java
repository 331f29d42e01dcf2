/*
 * Holds the properties EPackage as one constant, fetched from Ws1Model when the interface is first
 * initialised.
 */
package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.impl.Ws1Model;

/** Holder of the EMF package singleton of the properties package. */
public interface PropertiesMeta {

	PropertiesPackage PACKAGE = Ws1Model.propertiesPackage();
}
