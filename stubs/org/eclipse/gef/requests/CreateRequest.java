/* Stand-in for GEF (org.eclipse.gef.requests): written for this project, not the real library. */
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;

/** Request to create a new object at a location (absolute coordinates) with an optional size. */
public class CreateRequest extends Request {
	private CreationFactory creationFactory;
	private Object newObject;
	private Point location;
	private Dimension size;

	public CreateRequest() {
		setType(RequestConstants.REQ_CREATE);
	}

	public CreateRequest(Object type) {
		setType(type);
	}

	public void setFactory(CreationFactory factory) {
		creationFactory = factory;
	}

	protected CreationFactory getFactory() {
		return creationFactory;
	}

	/** The object to create; taken once from the factory. */
	public Object getNewObject() {
		// With no factory set this stub returns null, where GEF's CreateRequest throws an
		// IllegalArgumentException.
		if (newObject == null && creationFactory != null) {
			newObject = creationFactory.getNewObject();
		}
		return newObject;
	}

	public Object getNewObjectType() {
		return creationFactory == null ? null : creationFactory.getObjectType();
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}
}
