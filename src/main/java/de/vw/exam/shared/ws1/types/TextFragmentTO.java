/*
 * One piece of a referencing string; plain and reference fragments both carry a settable display
 * text.
 */
package de.vw.exam.shared.ws1.types;

import org.eclipse.emf.ecore.EObject;

/** Fragment of a referencing string. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface TextFragmentTO extends EObject {

	String getDisplayText();

	void setDisplayText(String value);
}
