/*
 * A call that refers to a test flow instead of an operation: it extends SDCallTOImpl with a single
 * testFlow reference, whose target can be any SDTestFlowTO, such as the kinds in
 * SDTestFlowOfKindTOImpl.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDTestFlowRefTO}; values are kept in EMF's reflective storage. */
public class SDTestFlowRefTOImpl extends SDCallTOImpl implements SDTestFlowRefTO {

	public SDTestFlowRefTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public SDTestFlowTO getTestFlow() {
		return (SDTestFlowTO) get("testFlow");
	}

	@Override
	public void setTestFlow(SDTestFlowTO value) {
		set("testFlow", value);
	}
}
