/*
 * Holds the types EPackage and the factory cast from it; PACKAGE comes first because FACTORY reads
 * it during initialisation.
 */
package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.impl.Ws1Model;

/** Holder of the EMF singletons of the types package. */
public interface TypesMeta {

	TypesPackage PACKAGE = Ws1Model.typesPackage();

	TypesFactory FACTORY = (TypesFactory) PACKAGE.getEFactoryInstance();
}
