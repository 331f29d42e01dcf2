/* Stand-in for GEF (org.eclipse.gef.handles): written for this project, not the real library. */
package org.eclipse.gef.handles;

import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.graphics.Cursor;

/** Creates the handles of selected parts. */
public class ResizableHandleKit {
	private ResizableHandleKit() {
	}

	public static void addMoveHandle(GraphicalEditPart part, List handles, DragTracker tracker, Cursor cursor) {
		MoveHandle handle = new MoveHandle(part);
		handle.setDragTracker(tracker);
		handle.setCursor(cursor);
		handles.add(handle);
	}

	public static void addMoveHandle(GraphicalEditPart part, List handles) {
		handles.add(new MoveHandle(part));
	}

	/** A corner/side square using the given tracker (for example a move tracker). */
	public static void addHandle(GraphicalEditPart part, List handles, int direction, DragTracker tracker, Cursor cursor) {
		ResizeHandle handle = new ResizeHandle(part, new RelativeHandleLocator(part.getFigure(), direction), cursor);
		handle.setDragTracker(tracker);
		handles.add(handle);
	}

	public static void addResizeHandle(GraphicalEditPart part, List handles, int direction) {
		handles.add(new ResizeHandle(part, direction));
	}

	/** Move handle plus resize handles on all sides and corners. */
	public static void addHandles(GraphicalEditPart part, List handles) {
		addMoveHandle(part, handles);
		int[] all = { PositionConstants.EAST, PositionConstants.SOUTH_EAST, PositionConstants.SOUTH, PositionConstants.SOUTH_WEST,
				PositionConstants.WEST, PositionConstants.NORTH_WEST, PositionConstants.NORTH, PositionConstants.NORTH_EAST };
		for (int direction : all) {
			addResizeHandle(part, handles, direction);
		}
	}
}
