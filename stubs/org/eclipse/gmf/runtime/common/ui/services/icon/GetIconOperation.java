/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.services.icon;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.common.core.service.IProvider;

/** Asks an icon provider for the icon of a hint. */
public class GetIconOperation implements IOperation {

	private final IAdaptable hint;
	private final int options;

	public GetIconOperation(IAdaptable hint, int options) {
		this.hint = hint;
		this.options = options;
	}

	public IAdaptable getHint() {
		return hint;
	}

	public int getOptions() {
		return options;
	}

	public Object execute(IProvider provider) {
		return ((IIconProvider) provider).getIcon(hint, options);
	}
}
