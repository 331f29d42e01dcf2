/*
 * Binds SimpleNameTO to NameTOImpl without adding members; a sequence diagram's setName takes this
 * type.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.types.SimpleNameTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SimpleNameTO}; values are kept in EMF's reflective storage. */
public class SimpleNameTOImpl extends NameTOImpl implements SimpleNameTO {

	public SimpleNameTOImpl(final EClass eClass) {
		super(eClass);
	}
}
