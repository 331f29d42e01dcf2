/* Stand-in for GEF (org.eclipse.gef.editpolicies): written for this project, not the real library. */
package org.eclipse.gef.editpolicies;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.XYAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/** Policy of a node that can start/end connections: connection create/complete/reconnect commands and feedback. */
public abstract class GraphicalNodeEditPolicy extends GraphicalEditPolicy {
	private Connection connectionFeedback;

	public Command getCommand(Request request) {
		Object type = request.getType();
		if (REQ_CONNECTION_START.equals(type) && request instanceof CreateConnectionRequest) {
			return getConnectionCreateCommand((CreateConnectionRequest) request);
		}
		if (REQ_CONNECTION_END.equals(type) && request instanceof CreateConnectionRequest) {
			return getConnectionCompleteCommand((CreateConnectionRequest) request);
		}
		if (REQ_RECONNECT_TARGET.equals(type) && request instanceof ReconnectRequest) {
			return getReconnectTargetCommand((ReconnectRequest) request);
		}
		if (REQ_RECONNECT_SOURCE.equals(type) && request instanceof ReconnectRequest) {
			return getReconnectSourceCommand((ReconnectRequest) request);
		}
		return null;
	}

	/**
	 * In GEF these four command methods are abstract; here each returns null, so a subclass that
	 * leaves one out answers that request with no command.
	 */
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		return null;
	}

	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		return null;
	}

	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		return null;
	}

	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		return null;
	}

	public EditPart getTargetEditPart(Request request) {
		Object type = request.getType();
		if (REQ_CONNECTION_START.equals(type) || REQ_CONNECTION_END.equals(type) || REQ_RECONNECT_SOURCE.equals(type)
				|| REQ_RECONNECT_TARGET.equals(type)) {
			return getHost();
		}
		return null;
	}

	public boolean understandsRequest(Request request) {
		return getTargetEditPart(request) != null;
	}

	public void showSourceFeedback(Request request) {
		if (REQ_CONNECTION_END.equals(request.getType()) && request instanceof CreateConnectionRequest) {
			showCreationFeedback((CreateConnectionRequest) request);
		}
	}

	public void eraseSourceFeedback(Request request) {
		if (REQ_CONNECTION_END.equals(request.getType()) && request instanceof CreateConnectionRequest) {
			eraseCreationFeedback((CreateConnectionRequest) request);
		}
	}

	protected Connection createDummyConnection(Request request) {
		return new PolylineConnection();
	}

	/** Draws a line from the host's source anchor to the target's anchor or the mouse location. */
	protected void showCreationFeedback(CreateConnectionRequest request) {
		if (connectionFeedback == null) {
			// The source anchor comes from the host here rather than from the request's source
			// edit part as in GEF, and no dummy connection router is set on the feedback
			// connection.
			connectionFeedback = createDummyConnection(request);
			ConnectionAnchor source = getHost() instanceof NodeEditPart
					? ((NodeEditPart) getHost()).getSourceConnectionAnchor(request) : null;
			connectionFeedback.setSourceAnchor(source != null ? source : new XYAnchor(getLocation(request)));
			addFeedback(connectionFeedback);
		}
		ConnectionAnchor target = null;
		if (request.getTargetEditPart() instanceof NodeEditPart) {
			target = ((NodeEditPart) request.getTargetEditPart()).getTargetConnectionAnchor(request);
		}
		connectionFeedback.setTargetAnchor(target != null ? target : new XYAnchor(getLocation(request)));
	}

	private static Point getLocation(CreateConnectionRequest request) {
		return request.getLocation() == null ? new Point() : request.getLocation().getCopy();
	}

	protected void eraseCreationFeedback(CreateConnectionRequest request) {
		if (connectionFeedback != null) {
			removeFeedback(connectionFeedback);
			connectionFeedback.setSourceAnchor(null);
			connectionFeedback.setTargetAnchor(null);
			connectionFeedback = null;
		}
	}
}
