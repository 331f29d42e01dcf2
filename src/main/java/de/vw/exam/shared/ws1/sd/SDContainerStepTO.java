/*
 * A step that holds child steps in containedSteps, the feature named by
 * Literals.SD_CONTAINER_STEP_TO__CONTAINED_STEPS.
 */
package de.vw.exam.shared.ws1.sd;

import org.eclipse.emf.common.util.EList;

/** Step containing further steps. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDContainerStepTO extends SDStepTO {

	EList<SDStepTO> getContainedSteps();
}
