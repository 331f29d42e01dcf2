/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.services.action.global;

import org.eclipse.gmf.runtime.common.core.command.ICommand;

/** Handles workbench global actions (copy, cut, paste, delete, ...) for a part. */
public interface IGlobalActionHandler {

	boolean canHandle(IGlobalActionContext context);

	ICommand getCommand(IGlobalActionContext context);
}
