/*
 * Stores the local id under the feature name "localId" through the inherited str and set helpers;
 * the EClass passed to the constructor decides which features exist.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link AbstractItemWithLocalIdTO}; values are kept in EMF's reflective storage. */
public class AbstractItemWithLocalIdTOImpl extends TOImpl implements AbstractItemWithLocalIdTO {

	public AbstractItemWithLocalIdTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public String getLocalId() {
		return str("localId");
	}

	@Override
	public void setLocalId(String value) {
		set("localId", value);
	}
}
