/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.Request;

/** Asks the selected parts to duplicate their elements and views. */
public class DuplicateRequest extends Request {
	private List editParts = new ArrayList();

	public DuplicateRequest() {
		super(RequestConstants.REQ_DUPLICATE);
	}

	public List getEditParts() {
		return editParts;
	}

	public void setEditParts(List editParts) {
		this.editParts = editParts == null ? new ArrayList() : editParts;
	}
}
