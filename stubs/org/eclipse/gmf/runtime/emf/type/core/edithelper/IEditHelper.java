/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core.edithelper): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core.edithelper;

import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

/** Turns edit requests on model elements into commands. */
public interface IEditHelper {

	ICommand getEditCommand(IEditCommandRequest request);

	boolean canEdit(IEditCommandRequest request);
}
