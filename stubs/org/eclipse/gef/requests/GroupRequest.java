/* Stand-in for GEF (org.eclipse.gef.requests): written for this project, not the real library. */
package org.eclipse.gef.requests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;

/** A request concerning a group of edit parts (delete, move, orphan, ...). */
public class GroupRequest extends Request {
	private List parts;

	public GroupRequest() {
	}

	public GroupRequest(Object type) {
		super(type);
	}

	public List getEditParts() {
		return parts;
	}

	public void setEditParts(List list) {
		parts = list;
	}

	public void setEditParts(EditPart part) {
		parts = new ArrayList();
		parts.add(part);
	}
}
