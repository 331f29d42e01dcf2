/*
 * A step that carries exactly one call, held in the call feature; the SDCallTO in turn has a step
 * feature that names such a step.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDCallStepTO}; values are kept in EMF's reflective storage. */
public class SDCallStepTOImpl extends SDStepTOImpl implements SDCallStepTO {

	public SDCallStepTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public SDCallTO getCall() {
		return (SDCallTO) get("call");
	}

	@Override
	public void setCall(SDCallTO value) {
		set("call", value);
	}
}
