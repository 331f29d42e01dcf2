/*
 * Minimal view of a browser entry, its id and its name object; ModelElementTO extends it with kind
 * and visibility.
 */
package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.types.NameTO;
import org.eclipse.emf.ecore.EObject;

/** Element as shown in the model browser. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface BrowserElementTO extends EObject {

	String getId();

	NameTO getName();
}
