/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.services.editpolicy;

import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.service.IProvider;

/** Adds or replaces edit policies of edit parts after their default policies are installed. */
public interface IEditPolicyProvider extends IProvider {

	void createEditPolicies(EditPart editPart);
}
