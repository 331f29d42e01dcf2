/* Stand-in for GMF tooling runtime (org.eclipse.gmf.tooling.runtime.edit.helpers): written for this project, not the real library. */
package org.eclipse.gmf.tooling.runtime.edit.helpers;

import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.AbstractEditHelper;
import org.eclipse.gmf.runtime.emf.type.core.requests.MoveRequest;

/**
 * Base of the generated edit helpers (named as {@code edithelper} of the element types in plugin.xml). The
 * element type hands a request to {@link #getEditCommand}; a {@link MoveRequest} reaches {@link #getMoveCommand}.
 */
public class GeneratedEditHelperBase extends AbstractEditHelper {

	/**
	 * This stub adds nothing to AbstractEditHelper, whereas the tooling base also answers an
	 * edit-policy command passed as a request parameter instead of building its own.
	 */
	public GeneratedEditHelperBase() {
		super();
	}

	/** A command moving the request's elements into its target container. */
	@Override
	protected ICommand getMoveCommand(MoveRequest req) {
		return super.getMoveCommand(req);
	}
}
