/* Stand-in for GEF (org.eclipse.gef.tools): the default tool, written for this project, not the real library. */
package org.eclipse.gef.tools;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.Handle;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;

/**
 * On button down it finds the selectable part under the mouse (or a selection handle), asks it for a drag
 * tracker and hands the rest of the mouse gesture to that tracker. Clicks on empty canvas go to the root
 * edit part's tracker.
 */
public class SelectionTool extends TargetingTool {
	protected static final int STATE_TRAVERSE_HANDLE = MAX_STATE << 1;
	private DragTracker dragTracker;
	private MouseEvent lastMouseEvent;

	public SelectionTool() {
	}

	protected Request createTargetRequest() {
		SelectionRequest request = new SelectionRequest();
		request.setType(RequestConstants.REQ_SELECTION);
		return request;
	}

	protected void updateTargetRequest() {
		SelectionRequest request = (SelectionRequest) getTargetRequest();
		request.setModifiers(getModifiers());
		request.setLocation(getLocation());
	}

	/** Only selectable parts are targets; a click goes to the nearest selectable ancestor. */
	protected boolean updateTargetUnderMouse() {
		Request request = getTargetRequest();
		EditPart part = getCurrentViewer() == null ? null
				: getCurrentViewer().findObjectAtExcluding(getLocation(), getExclusionSet(),
						p -> p.isSelectable() && p.getTargetEditPart(request) != null);
		part = part == null ? null : part.getTargetEditPart(request);
		boolean changed = part != getTargetEditPart();
		setTargetEditPart(part);
		return changed;
	}

	protected DragTracker getDragTracker() {
		return dragTracker;
	}

	public void setDragTracker(DragTracker tracker) {
		if (tracker == dragTracker) {
			return;
		}
		if (dragTracker != null) {
			dragTracker.deactivate();
		}
		dragTracker = tracker;
		if (tracker != null) {
			tracker.setEditDomain(getDomain());
			tracker.setViewer(getCurrentViewer());
			tracker.activate();
		}
		refreshCursor();
	}

	protected void refreshCursor() {
		if (dragTracker == null) {
			super.refreshCursor();
		}
	}

	protected boolean handleButtonDown(int button) {
		if (dragTracker != null || button != 1 && button != 3) {
			return true;
		}
		updateTargetRequest();
		((SelectionRequest) getTargetRequest()).setLastButtonPressed(button);
		updateTargetUnderMouse();
		EditPartViewer viewer = getCurrentViewer();
		DragTracker tracker = null;
		if (viewer instanceof GraphicalViewer) {
			Handle handle = ((GraphicalViewer) viewer).findHandleAt(getLocation());
			tracker = handle == null ? null : handle.getDragTracker();
		}
		if (tracker == null) {
			EditPart part = getTargetEditPart() != null ? getTargetEditPart() : viewer.getRootEditPart();
			tracker = part == null ? null : part.getDragTracker(getTargetRequest());
		}
		setDragTracker(tracker);
		return true;
	}

	protected boolean handleButtonUp(int button) {
		if (!isAnyButtonDown()) {
			setDragTracker(null);
			setState(STATE_INITIAL);
			refreshCursor();
		}
		return true;
	}

	protected boolean handleDoubleClick(int button) {
		return true;
	}

	/**
	 * Moving only updates the target here. GEF's SelectionTool also shows selection-hover feedback
	 * on the part under a resting mouse, which this stub does not.
	 */
	protected boolean handleMove() {
		updateTargetRequest();
		updateTargetUnderMouse();
		return true;
	}

	/**
	 * Keys go only to an active drag tracker and otherwise give false. GEF's SelectionTool also
	 * steps through selection handles with the period key, which this stub does not.
	 */
	protected boolean handleKeyDown(KeyEvent e) {
		if (dragTracker != null) {
			dragTracker.keyDown(e, getCurrentViewer());
			return true;
		}
		return false;
	}

	protected boolean handleKeyUp(KeyEvent e) {
		if (dragTracker != null) {
			dragTracker.keyUp(e, getCurrentViewer());
			return true;
		}
		return false;
	}

	public void mouseDown(MouseEvent e, EditPartViewer viewer) {
		lastMouseEvent = e;
		if ((e.stateMask & SWT.BUTTON_MASK) == 0 && dragTracker != null) {
			// the release of the press that set the tracker never came (it opened a context menu)
			setDragTracker(null);
		}
		super.mouseDown(e, viewer);
		if (dragTracker != null) {
			dragTracker.mouseDown(e, viewer);
		}
	}

	public void mouseDrag(MouseEvent e, EditPartViewer viewer) {
		lastMouseEvent = e;
		super.mouseDrag(e, viewer);
		if (dragTracker != null) {
			dragTracker.mouseDrag(e, viewer);
		}
	}

	public void mouseUp(MouseEvent e, EditPartViewer viewer) {
		lastMouseEvent = e;
		if (dragTracker != null) {
			dragTracker.mouseUp(e, viewer);
		}
		super.mouseUp(e, viewer);
	}

	/** The drag tracker of the gesture gets the double click first, then the tool's own handling runs. */
	public void mouseDoubleClick(MouseEvent e, EditPartViewer viewer) {
		lastMouseEvent = e;
		if (dragTracker != null) {
			dragTracker.mouseDoubleClick(e, viewer);
		}
		super.mouseDoubleClick(e, viewer);
	}

	public void viewerExited(MouseEvent e, EditPartViewer viewer) {
		if (dragTracker != null) {
			dragTracker.viewerExited(e, viewer);
		}
		super.viewerExited(e, viewer);
	}

	public void deactivate() {
		setDragTracker(null);
		super.deactivate();
	}
}
