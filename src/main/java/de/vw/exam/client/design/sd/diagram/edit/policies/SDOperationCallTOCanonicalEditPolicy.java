package de.vw.exam.client.design.sd.diagram.edit.policies;

import org.eclipse.gmf.runtime.diagram.ui.editpolicies.CanonicalEditPolicy;

/**
 * Canonical Edit Policy for View-Based Diagrams
 *
 */
public class SDOperationCallTOCanonicalEditPolicy extends
		de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDOperationCallTOCanonicalEditPolicy {

	/**
	 * While the policy is still registered for the semantic host, deactivate does nothing, so a
	 * later call is needed to release it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void deactivate() {
		// Only deactivate once this policy is no longer registered for the semantic host.
		if (!CanonicalEditPolicy.getRegisteredEditPolicies(getSemanticHost()).contains(this)) {
			super.deactivate();
		}
	}

}
