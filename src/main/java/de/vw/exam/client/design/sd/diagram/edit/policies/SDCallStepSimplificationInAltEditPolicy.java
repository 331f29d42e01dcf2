/*
 * Redirects a call-step creation request made inside an alt compartment to the alt's last alt-next
 * branch, or to the alt step itself when it has no branches, and sets the index so the new step is
 * appended after that container's existing steps.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;

import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

public class SDCallStepSimplificationInAltEditPolicy extends SDCallStepSimplificationInCompartment {

	@Override
	protected void prepareRequest(CreateUnspecifiedTypeRequest requestTyped,
			CreateElementRequest req) {
		super.prepareRequest(requestTyped, req);

		SDAltTO altStep = SDDiagramUtil.getModelElement(
				getHost().getParent(), SDAltTO.class);
		// If the host's parent has no alt model element, the request keeps whatever the superclass
		// prepared.
		if (altStep == null) {
			return;
		}
		
		SDContainerStepTO container = getLastContainer(altStep.getAltNext(),
				altStep);
		int index = getNextIndex(container.getContainedSteps());

		req.setContainer(container);
		req.setParameter("index", new Integer(index));
	}
}
