/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

/** The request types. */
public interface RequestConstants {
	String REQ_ADD = "add children";
	String REQ_ALIGN = "align";
	String REQ_ALIGN_CHILDREN = "align children";
	String REQ_CLONE = "clone";
	String REQ_CONNECTION_START = "connection start";
	String REQ_CONNECTION_END = "connection end";
	String REQ_CREATE = "create child";
	String REQ_DELETE = "delete";
	String REQ_DELETE_DEPENDANT = "delete dependant";
	String REQ_DIRECT_EDIT = "direct edit";
	String REQ_DRAG = "drag";
	String REQ_DROP = "drop";
	String REQ_MOVE = "move";
	String REQ_MOVE_CHILDREN = "move children";
	String REQ_ORPHAN = "orphan";
	String REQ_ORPHAN_CHILDREN = "orphan children";
	String REQ_OPEN = "open";
	String REQ_RECONNECT_SOURCE = "Reconnection source";
	String REQ_RECONNECT_TARGET = "Reconnection target";
	String REQ_RESIZE = "resize";
	String REQ_RESIZE_CHILDREN = "resize children";
	String REQ_SELECTION = "selection";
	String REQ_SELECTION_HOVER = "selection hover";
	String REQ_MOVE_BENDPOINT = "move bendpoint";
	String REQ_CREATE_BENDPOINT = "create bendpoint";
	String REQ_DELETE_BENDPOINT = "delete bendpoint";
}
