/*
 * An alternative guarded step that keeps its further branches in the live altNext list; each
 * branch is an SDAltNextTO carrying its own alt reference.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import org.eclipse.emf.common.util.EList;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDAltTO}; values are kept in EMF's reflective storage. */
public class SDAltTOImpl extends SDGuardStepTOImpl implements SDAltTO {

	public SDAltTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public EList<SDAltNextTO> getAltNext() {
		return list("altNext");
	}
}
