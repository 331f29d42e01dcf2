/*
 * Helper methods for compartment simplification policies: one picks the last container from a
 * list, and one computes an index that appends after a step list.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import org.eclipse.emf.common.util.EList;

public class SDCallStepSimplificationInCompartment extends
		SDCallStepSimplificationEditPolicy {

	protected SDContainerStepTO getLastContainer(EList<? extends SDContainerStepTO> containerList, SDContainerStepTO defaultContainer) {
		// Falls back to defaultContainer when the list is null or empty; otherwise the last
		// element wins.
		SDContainerStepTO retVal = defaultContainer;
		if (containerList != null && !containerList.isEmpty()) {
			retVal = containerList.get(containerList.size() - 1);
		}
		return retVal;
	}

	/**
	 * Returns the list size, so three steps give index 3 (append at end); null or empty gives 0.
	 */
	protected int getNextIndex(EList<SDStepTO> stepsList) {
		int index = 0;
		if (stepsList != null && !stepsList.isEmpty()) {
			index = stepsList.size();
		}
		return index;
	}
}
