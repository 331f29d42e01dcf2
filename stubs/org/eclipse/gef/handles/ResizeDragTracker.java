/* Stand-in for GEF (org.eclipse.gef.handles): written for this project, not the real library. */
package org.eclipse.gef.handles;

import java.util.Map;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.widgets.Event;

/** Drag tracker of a resize handle: REQ_RESIZE with move/size deltas from the mouse, executed on button up. */
class ResizeDragTracker implements DragTracker {
	private final GraphicalEditPart owner;
	private final int direction;
	private EditDomain domain;
	private Point start;
	private ChangeBoundsRequest request;

	ResizeDragTracker(GraphicalEditPart owner, int direction) {
		this.owner = owner;
		this.direction = direction;
	}

	public void activate() {
		start = null;
		request = null;
	}

	public void deactivate() {
		eraseFeedback();
		start = null;
	}

	public void setEditDomain(EditDomain domain) {
		this.domain = domain;
	}

	public void setViewer(EditPartViewer viewer) {
	}

	/**
	 * The map is ignored in this stub, whereas GEF tools apply each property they know from it.
	 */
	public void setProperties(Map properties) {
	}

	public void mouseDown(MouseEvent me, EditPartViewer viewer) {
		if (me.button == 1) {
			start = new Point(me.x, me.y);
		}
	}

	public void mouseDrag(MouseEvent me, EditPartViewer viewer) {
		if (start == null) {
			return;
		}
		int dx = me.x - start.x;
		int dy = me.y - start.y;
		if (request == null && Math.abs(dx) < 3 && Math.abs(dy) < 3) {
			return;
		}
		if (request == null) {
			request = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
			request.setEditParts(owner);
			request.setResizeDirection(direction);
		}
		Point move = new Point();
		Dimension size = new Dimension();
		if ((direction & PositionConstants.EAST) != 0) {
			size.width += dx;
		} else if ((direction & PositionConstants.WEST) != 0) {
			move.x += dx;
			size.width -= dx;
		}
		if ((direction & PositionConstants.SOUTH) != 0) {
			size.height += dy;
		} else if ((direction & PositionConstants.NORTH) != 0) {
			move.y += dy;
			size.height -= dy;
		}
		request.setMoveDelta(move);
		request.setSizeDelta(size);
		request.setLocation(new Point(me.x, me.y));
		owner.showSourceFeedback(request);
	}

	public void mouseUp(MouseEvent me, EditPartViewer viewer) {
		if (request != null) {
			ChangeBoundsRequest done = request;
			eraseFeedback();
			Command command = owner.getCommand(done);
			if (command != null && command.canExecute() && domain != null) {
				domain.getCommandStack().execute(command);
			}
		}
		start = null;
	}

	private void eraseFeedback() {
		if (request != null) {
			owner.eraseSourceFeedback(request);
			request = null;
		}
	}

	public void keyDown(KeyEvent ke, EditPartViewer viewer) {
		if (ke.keyCode == SWT.ESC) {
			eraseFeedback();
			start = null;
		}
	}

	public void mouseMove(MouseEvent me, EditPartViewer viewer) {
	}

	public void mouseDoubleClick(MouseEvent me, EditPartViewer viewer) {
	}

	public void mouseHover(MouseEvent me, EditPartViewer viewer) {
	}

	public void mouseWheelScrolled(Event event, EditPartViewer viewer) {
	}

	public void viewerEntered(MouseEvent me, EditPartViewer viewer) {
	}

	public void viewerExited(MouseEvent me, EditPartViewer viewer) {
	}

	public void keyUp(KeyEvent ke, EditPartViewer viewer) {
	}

	public void keyTraversed(TraverseEvent te, EditPartViewer viewer) {
	}

	public void focusGained(FocusEvent fe, EditPartViewer viewer) {
	}

	public void focusLost(FocusEvent fe, EditPartViewer viewer) {
	}

	public void nativeDragStarted(DragSourceEvent event, EditPartViewer viewer) {
	}

	public void nativeDragFinished(DragSourceEvent event, EditPartViewer viewer) {
	}
}
