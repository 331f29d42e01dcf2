/* Stand-in for GEF (org.eclipse.gef.requests): written for this project, not the real library. */
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.Request;

/** Request to create, move or delete a bendpoint of a connection. */
public class BendpointRequest extends Request {
	private int index;
	private Point location;
	private ConnectionEditPart source;

	public BendpointRequest() {
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int i) {
		index = i;
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point p) {
		location = p;
	}

	public ConnectionEditPart getSource() {
		return source;
	}

	public void setSource(ConnectionEditPart part) {
		source = part;
	}
}
