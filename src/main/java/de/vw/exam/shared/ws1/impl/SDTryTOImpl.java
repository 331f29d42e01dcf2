/*
 * A try block: a container step that keeps its catch steps in a live list and at most one finally
 * step; each SDCatchTO and SDFinallyTO records the try in its own try feature.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDFinallyTO;
import de.vw.exam.shared.ws1.sd.SDTryTO;
import org.eclipse.emf.common.util.EList;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDTryTO}; values are kept in EMF's reflective storage. */
public class SDTryTOImpl extends SDContainerStepTOImpl implements SDTryTO {

	public SDTryTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public EList<SDCatchTO> getCatch() {
		return list("catch");
	}

	@Override
	public SDFinallyTO getFinally() {
		// Returns null while no finally block has been set, since the feature is an unset single
		// reference.
		return (SDFinallyTO) get("finally");
	}

	@Override
	public void setFinally(SDFinallyTO value) {
		set("finally", value);
	}
}
