/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.services.action.global;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/** What a global action handler is asked about: the action id, the active part, its selection and the label. */
public interface IGlobalActionContext {

	String getActionId();

	IWorkbenchPart getActivePart();

	ISelection getSelection();

	String getLabel();
}
