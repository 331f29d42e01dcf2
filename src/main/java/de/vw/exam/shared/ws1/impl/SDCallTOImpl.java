/*
 * Base of the calls placed in a sequence diagram: an item with a local id that records the
 * SDCallStepTO holding it; operation calls and test-flow references both extend it.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDCallTO}; values are kept in EMF's reflective storage. */
public class SDCallTOImpl extends AbstractItemWithLocalIdTOImpl implements SDCallTO {

	public SDCallTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public SDCallStepTO getStep() {
		return (SDCallStepTO) get("step");
	}

	@Override
	public void setStep(SDCallStepTO value) {
		set("step", value);
	}
}
