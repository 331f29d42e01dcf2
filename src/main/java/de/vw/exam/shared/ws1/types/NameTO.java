/*
 * Base of names, with simple and placeholder subtypes, read through the display text.
 */
package de.vw.exam.shared.ws1.types;

import org.eclipse.emf.ecore.EObject;

/** Name of an element. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface NameTO extends EObject {

	String getDisplayText();
}
