/* Stand-in for GEF (org.eclipse.gef.requests): written for this project, not the real library. */
package org.eclipse.gef.requests;

import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;

/** Request to move an end of an existing connection to another part. */
public class ReconnectRequest extends LocationRequest {
	private ConnectionEditPart connection;
	private EditPart target;

	public ReconnectRequest() {
	}

	public ReconnectRequest(Object type) {
		super(type);
	}

	public ConnectionEditPart getConnectionEditPart() {
		return connection;
	}

	public void setConnectionEditPart(ConnectionEditPart conn) {
		connection = conn;
	}

	public EditPart getTarget() {
		return target;
	}

	public void setTargetEditPart(EditPart ep) {
		target = ep;
	}

	public boolean isMovingStartAnchor() {
		return RequestConstants.REQ_RECONNECT_SOURCE.equals(getType());
	}
}
