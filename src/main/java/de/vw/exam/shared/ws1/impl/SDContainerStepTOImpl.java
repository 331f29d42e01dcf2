/*
 * A step that holds child steps in the live containedSteps list; the guarded, loop, try and
 * finally steps all build on it, so the nesting of a diagram's steps runs through this list.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import org.eclipse.emf.common.util.EList;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDContainerStepTO}; values are kept in EMF's reflective storage. */
public class SDContainerStepTOImpl extends SDStepTOImpl implements SDContainerStepTO {

	public SDContainerStepTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public EList<SDStepTO> getContainedSteps() {
		return list("containedSteps");
	}
}
