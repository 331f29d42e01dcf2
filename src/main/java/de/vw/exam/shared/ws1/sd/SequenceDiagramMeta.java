/*
 * Holds the sequence diagram EPackage and its factory; FACTORY must follow PACKAGE, because
 * interface fields initialise in textual order and FACTORY reads PACKAGE.
 */
package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.impl.Ws1Model;

/** Holder of the EMF singletons of the sequence diagram package. */
public interface SequenceDiagramMeta {

	SequenceDiagramPackage PACKAGE = Ws1Model.sdPackage();

	SequenceDiagramFactory FACTORY = (SequenceDiagramFactory) PACKAGE.getEFactoryInstance();
}
