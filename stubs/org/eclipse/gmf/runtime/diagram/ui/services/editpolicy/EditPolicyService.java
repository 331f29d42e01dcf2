/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.services.editpolicy;

import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.service.Service;

/**
 * Lets every registered {@link IEditPolicyProvider} that provides for an edit part install its policies (lowest
 * priority first, so higher priorities replace their roles last).
 * <p>
 * Registration: extension point {@value #EXTENSION_POINT_ID}, elements {@code <provider class="..." priority="..."/>}.
 */
public class EditPolicyService extends Service {

	/**
	 * Policy providers are read from this extension point, not from GMF's own editpolicyProviders
	 * extension point.
	 */
	public static final String EXTENSION_POINT_ID = "de.vw.exam.client.design.sd.diagram.editpolicyProviders"; //$NON-NLS-1$

	private static final EditPolicyService INSTANCE = new EditPolicyService();

	protected EditPolicyService() {
		super(EXTENSION_POINT_ID, "provider"); //$NON-NLS-1$
	}

	public static EditPolicyService getInstance() {
		return INSTANCE;
	}

	public void createEditPolicies(EditPart editPart) {
		CreateEditPoliciesOperation operation = new CreateEditPoliciesOperation(editPart);
		java.util.List<org.eclipse.gmf.runtime.common.core.service.IProvider> providers = getProviders(operation);
		for (int i = providers.size() - 1; i >= 0; i--) {
			operation.execute(providers.get(i));
		}
	}
}
