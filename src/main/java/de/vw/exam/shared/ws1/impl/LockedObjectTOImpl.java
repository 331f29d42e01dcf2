/*
 * Lock-state object with no accessors of its own; it holds only what its EClass defines, in the
 * inherited reflective storage.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link LockedObjectTO}; values are kept in EMF's reflective storage. */
public class LockedObjectTOImpl extends TOImpl implements LockedObjectTO {

	public LockedObjectTOImpl(final EClass eClass) {
		super(eClass);
	}
}
