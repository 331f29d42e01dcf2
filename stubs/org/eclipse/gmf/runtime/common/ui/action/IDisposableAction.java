/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.action;

import org.eclipse.jface.action.IAction;

/** An action that must be initialised once after construction and disposed when no longer used. */
public interface IDisposableAction extends IAction {

	void init();

	void dispose();

	boolean isDisposed();
}
