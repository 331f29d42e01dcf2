/*
 * Binds SequenceDiagramTO to ModelElementTOImpl without adding members; all of its values come
 * from the EClass it is created with.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.SequenceDiagramTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SequenceDiagramTO}; values are kept in EMF's reflective storage. */
public class SequenceDiagramTOImpl extends ModelElementTOImpl implements SequenceDiagramTO {

	public SequenceDiagramTOImpl(final EClass eClass) {
		super(eClass);
	}
}
