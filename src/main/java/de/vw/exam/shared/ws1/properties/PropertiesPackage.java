/*
 * Gives reflective EMF access to the three lifeline display flags of the sequence diagram detail
 * properties, one EAttribute per flag.
 */
package de.vw.exam.shared.ws1.properties;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EPackage;

/** EPackage of the property transfer objects (instance: {@link PropertiesMeta#PACKAGE}). */
public interface PropertiesPackage extends EPackage {

	EAttribute getSequenceDiagramDetailsPropertiesTO_ShowLifelineFullnames();

	EAttribute getSequenceDiagramDetailsPropertiesTO_ShowLifelineStereotypes();

	EAttribute getSequenceDiagramDetailsPropertiesTO_ShowLifelineTwoRows();
}
