/*
 * Maps the element accessors onto the features "id", "name", "type" and "visible" through the
 * inherited str, get and bool helpers; the casts require "name" to hold a NameTO and "type" an
 * ElementKind. getId and getName repeat BrowserElementTOImpl because this class extends TOImpl,
 * not that class.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.NameTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link ModelElementTO}; values are kept in EMF's reflective storage. */
public class ModelElementTOImpl extends TOImpl implements ModelElementTO {

	public ModelElementTOImpl(final EClass eClass) {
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

	@Override
	public ElementKind getType() {
		return (ElementKind) get("type");
	}

	@Override
	public boolean isVisible() {
		return bool("visible");
	}
}
