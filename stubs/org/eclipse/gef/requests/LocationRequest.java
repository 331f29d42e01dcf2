/* Stand-in for GEF (org.eclipse.gef.requests): written for this project, not the real library. */
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;

/** A request with a location in absolute (viewer) coordinates. */
public class LocationRequest extends Request {
	private Point location;

	public LocationRequest() {
	}

	public LocationRequest(Object type) {
		super(type);
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}
}
