/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.common.ui.util.ICustomData;

/** Asks the target part to paste the clipboard data (views and their elements). */
public class PasteViewRequest extends Request {
	private final ICustomData[] data;

	public PasteViewRequest(ICustomData[] data) {
		super(RequestConstants.REQ_PASTE);
		this.data = data;
	}

	public ICustomData[] getData() {
		return data;
	}
}
