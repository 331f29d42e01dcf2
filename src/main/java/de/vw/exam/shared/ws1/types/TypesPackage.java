/*
 * Exposes EMF metadata for placeholder and simple names and for the display text attribute of
 * fragments, for reflective access.
 */
package de.vw.exam.shared.ws1.types;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/** EPackage of the text and name transfer objects (instance: {@link TypesMeta#PACKAGE}). */
public interface TypesPackage extends EPackage {

	EClass getPlaceholderNameTO();

	EClass getSimpleNameTO();

	EAttribute getTextFragmentTO_DisplayText();
}
