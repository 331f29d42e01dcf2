/*
 * An edit policy provider that accepts every policy request carrying an edit part but installs
 * nothing, so it changes no edit part's policies.
 */
package de.vw.exam.client.design.sd.diagram.providers;

import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.common.core.service.IProviderChangeListener;
import org.eclipse.gmf.runtime.diagram.ui.services.editpolicy.CreateEditPoliciesOperation;
import org.eclipse.gmf.runtime.diagram.ui.services.editpolicy.IEditPolicyProvider;

public class SequenceDiagramHeaderEditPolicyProvider implements
		IEditPolicyProvider {

	public void addProviderChangeListener(IProviderChangeListener listener) {
		// do nothing
	}

	/**
	 * Same test as the main sequence diagram policy provider: only a non-null edit part is needed.
	 */
	public boolean provides(IOperation operation) {
		if (operation instanceof CreateEditPoliciesOperation) {
			CreateEditPoliciesOperation op = (CreateEditPoliciesOperation) operation;
			if (op.getEditPart() != null) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public void removeProviderChangeListener(IProviderChangeListener listener) {
		// do nothing
	}

	/**
	 * Accepted edit parts keep whatever policies they get from other providers and from
	 * themselves.
	 */
	public void createEditPolicies(EditPart editPart) {
		// do nothing
	}
}
