/*
 * Concrete class for diagrams with only inherited accessors; the EClass passed in defines its
 * features.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.base.DiagramTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link DiagramTO}; values are kept in EMF's reflective storage. */
public class DiagramTOImpl extends ModelElementTOImpl implements DiagramTO {

	public DiagramTOImpl(final EClass eClass) {
		super(eClass);
	}
}
