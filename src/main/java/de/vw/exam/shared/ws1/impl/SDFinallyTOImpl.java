/*
 * The finally block of a try: a container step whose try feature names its SDTryTO, which in turn
 * offers this block through getFinally and setFinally.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDFinallyTO;
import de.vw.exam.shared.ws1.sd.SDTryTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDFinallyTO}; values are kept in EMF's reflective storage. */
public class SDFinallyTOImpl extends SDContainerStepTOImpl implements SDFinallyTO {

	public SDFinallyTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public SDTryTO getTry() {
		return (SDTryTO) get("try");
	}

	@Override
	public void setTry(SDTryTO value) {
		set("try", value);
	}
}
