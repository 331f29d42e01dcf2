/*
 * Typed view of a context object that exposes a pool of model elements and lets the resident
 * sequence diagram be set, both stored as named EClass features.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link RefContextTO}; values are kept in EMF's reflective storage. */
public class RefContextTOImpl extends TOImpl implements RefContextTO {

	public RefContextTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public List<ModelElementTO> getContainedElementsPool() {
		// Returns EMF's live list for the feature, so adding or removing elements changes this
		// object directly; an unknown feature name makes TOImpl throw IllegalArgumentException.
		return list("containedElementsPool");
	}

	@Override
	public void setContextResident(SDSequenceDiagramCTO value) {
		set("contextResident", value);
	}
}
