/*
 * Extends the browser view with the element's kind and a visibility flag; getId and getName repeat
 * the BrowserElementTO declarations.
 */
package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.NameTO;

/** Common base of the server model elements. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface ModelElementTO extends BrowserElementTO {

	String getId();

	NameTO getName();

	/**
	 * Returns the element kind, not a Java type.
	 */
	ElementKind getType();

	boolean isVisible();
}
