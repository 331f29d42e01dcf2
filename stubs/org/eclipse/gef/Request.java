/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import java.util.HashMap;
import java.util.Map;

/** A request sent to edit parts and edit policies; identified by its type. */
public class Request {
	private Object type;
	private Map extendedData = new HashMap();

	public Request() {
	}

	public Request(Object type) {
		this.type = type;
	}

	public Object getType() {
		return type;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public Map getExtendedData() {
		return extendedData;
	}

	public void setExtendedData(Map map) {
		extendedData = map;
	}

	public String toString() {
		return getClass().getSimpleName() + "(" + type + ")";
	}
}
