/*
 * A properties object holding the three lifeline display settings of a sequence diagram, each
 * typed BooleanOrNull and stored under the same feature names that SDSequenceDiagramCTOImpl uses
 * for its own copies.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.properties.SequenceDiagramDetailsPropertiesTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SequenceDiagramDetailsPropertiesTO}; values are kept in EMF's reflective storage. */
public class SequenceDiagramDetailsPropertiesTOImpl extends PropertiesTOImpl implements SequenceDiagramDetailsPropertiesTO {

	public SequenceDiagramDetailsPropertiesTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public BooleanOrNull getShowLifelineFullnames() {
		// The value is cast straight from eGet; nothing here converts a BooleanOrNull to or from a
		// plain boolean.
		return (BooleanOrNull) get("showLifelineFullnames");
	}

	/**
	 * Unlike the diagram object, which offers setters only for some of these settings, this object
	 * can write all three.
	 */
	@Override
	public void setShowLifelineFullnames(BooleanOrNull value) {
		set("showLifelineFullnames", value);
	}

	@Override
	public BooleanOrNull getShowLifelineStereotypes() {
		return (BooleanOrNull) get("showLifelineStereotypes");
	}

	@Override
	public void setShowLifelineStereotypes(BooleanOrNull value) {
		set("showLifelineStereotypes", value);
	}

	@Override
	public BooleanOrNull getShowLifelineTwoRows() {
		return (BooleanOrNull) get("showLifelineTwoRows");
	}

	@Override
	public void setShowLifelineTwoRows(BooleanOrNull value) {
		set("showLifelineTwoRows", value);
	}
}
