/*
 * Implements the browser view over features "id" and "name"; the name comes back as the stored
 * NameTO object, and its text is read from that object's getDisplayText.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.NameTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link BrowserElementTO}; values are kept in EMF's reflective storage. */
public class BrowserElementTOImpl extends TOImpl implements BrowserElementTO {

	public BrowserElementTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public String getId() {
		return str("id");
	}

	@Override
	public NameTO getName() {
		return (NameTO) get("name");
	}
}
