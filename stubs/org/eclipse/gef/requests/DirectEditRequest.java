/* Stand-in for GEF (org.eclipse.gef.requests): written for this project, not the real library. */
package org.eclipse.gef.requests;

import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.viewers.CellEditor;

/** Request to edit a part in place; carries the cell editor holding the new value. */
public class DirectEditRequest extends LocationRequest {
	private CellEditor celleditor;
	private Object feature;

	public DirectEditRequest() {
		super(RequestConstants.REQ_DIRECT_EDIT);
	}

	public DirectEditRequest(Object type) {
		super(type);
	}

	public CellEditor getCellEditor() {
		return celleditor;
	}

	public void setCellEditor(CellEditor editor) {
		celleditor = editor;
	}

	public Object getDirectEditFeature() {
		return feature;
	}

	public void setDirectEditFeature(Object feature) {
		this.feature = feature;
	}
}
