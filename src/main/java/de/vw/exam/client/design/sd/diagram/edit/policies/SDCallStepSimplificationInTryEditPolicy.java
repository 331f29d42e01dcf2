/*
 * Redirects a call-step creation request made inside a try compartment and appends the new step
 * there. The target is the try's finally step if it has one, else its last catch, else the try
 * itself.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDFinallyTO;
import de.vw.exam.shared.ws1.sd.SDTryTO;

import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

public class SDCallStepSimplificationInTryEditPolicy extends SDCallStepSimplificationInCompartment {

	@Override
	protected void prepareRequest(CreateUnspecifiedTypeRequest requestTyped,
			CreateElementRequest req) {
		super.prepareRequest(requestTyped, req);

		SDTryTO tryStep = SDDiagramUtil.getModelElement(
				getHost().getParent(), SDTryTO.class);
		// Without a try model element in the host's parent, the superclass preparation stands
		// unchanged.
		if (tryStep == null) {
			return;
		}
		
		SDContainerStepTO container = getLastContainer(tryStep.getCatch(),
				tryStep);
		SDFinallyTO finallyStep = tryStep.getFinally();
		// A finally step overrides any catch chosen above, so a try with two catches and a finally
		// receives the new step in the finally.
		if (finallyStep != null) {
			container = finallyStep;
		}
		int index = getNextIndex(container.getContainedSteps());

		req.setContainer(container);
		req.setParameter("index", new Integer(index));
	}
}
