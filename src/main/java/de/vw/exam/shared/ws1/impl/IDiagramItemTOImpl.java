/*
 * Marker implementation: diagram items get no accessors here, only the reflective storage and the
 * EClass given to the constructor.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.anyeditor.IDiagramItemTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link IDiagramItemTO}; values are kept in EMF's reflective storage. */
public class IDiagramItemTOImpl extends TOImpl implements IDiagramItemTO {

	public IDiagramItemTOImpl(final EClass eClass) {
		super(eClass);
	}
}
