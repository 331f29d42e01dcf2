/* Stand-in for GEF (org.eclipse.gef.tools): selects its edit part on click, written for this project, not the real library. */
package org.eclipse.gef.tools;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Selects its source part: an unselected part at button down, otherwise at button up (Ctrl toggles,
 * Shift appends). A second click on the only, primary selected part asks it for a direct edit (after the
 * double-click time, so a double click sends an open request instead).
 */
public class SelectEditPartTracker extends SimpleDragTracker {
	private static Runnable pendingDirectEdit;
	private final EditPart sourceEditPart;
	private boolean selectionDone;
	private boolean wasSolePrimary;

	public SelectEditPartTracker(EditPart owner) {
		sourceEditPart = owner;
	}

	protected EditPart getSourceEditPart() {
		return sourceEditPart;
	}

	private static void cancelDirectEdit() {
		if (pendingDirectEdit != null && Display.getCurrent() != null) {
			Display.getCurrent().timerExec(-1, pendingDirectEdit);
		}
		pendingDirectEdit = null;
	}

	protected boolean handleButtonDown(int button) {
		cancelDirectEdit();
		if ((button == 1 || button == 3) && isInState(STATE_INITIAL)) {
			EditPartViewer viewer = getCurrentViewer();
			wasSolePrimary = sourceEditPart.getSelected() == EditPart.SELECTED_PRIMARY
					&& viewer.getSelectedEditParts().size() == 1;
			if (sourceEditPart.getSelected() == EditPart.SELECTED_NONE) {
				performSelection();
			}
		}
		return super.handleButtonDown(button);
	}

	protected boolean handleButtonUp(int button) {
		if (isInState(STATE_DRAG)) {
			performSelection();
			if (button == 1 && wasSolePrimary && getModifiers() == 0) {
				performDirectEdit();
			}
			setState(STATE_TERMINAL);
			handleFinished();
			return true;
		}
		return super.handleButtonUp(button);
	}

	protected boolean handleDragStarted() {
		cancelDirectEdit();
		return super.handleDragStarted();
	}

	protected boolean handleDoubleClick(int button) {
		cancelDirectEdit();
		if (button == 1) {
			performOpen();
		}
		return true;
	}

	/** Selects the source part in the viewer once per gesture, honouring Ctrl (toggle) and Shift (append). */
	protected void performSelection() {
		if (selectionDone) {
			return;
		}
		selectionDone = true;
		EditPartViewer viewer = getCurrentViewer();
		if (isModifierDown(SWT.MOD1)) {
			if (sourceEditPart.getSelected() != EditPart.SELECTED_NONE) {
				viewer.deselect(sourceEditPart);
			} else {
				viewer.appendSelection(sourceEditPart);
			}
		} else if (isModifierDown(SWT.SHIFT)) {
			viewer.appendSelection(sourceEditPart);
		} else {
			viewer.select(sourceEditPart);
		}
	}

	protected boolean hasSelectionOccurred() {
		return selectionDone;
	}

	protected void performOpen() {
		SelectionRequest request = new SelectionRequest();
		request.setType(RequestConstants.REQ_OPEN);
		request.setLocation(getLocation());
		request.setModifiers(getModifiers());
		sourceEditPart.performRequest(request);
	}

	protected void performDirectEdit() {
		Display display = Display.getCurrent();
		DirectEditRequest request = new DirectEditRequest(RequestConstants.REQ_DIRECT_EDIT);
		request.setLocation(getLocation());
		Runnable edit = () -> {
			pendingDirectEdit = null;
			if (sourceEditPart.isActive() && sourceEditPart.getSelected() == EditPart.SELECTED_PRIMARY) {
				sourceEditPart.performRequest(request);
			}
		};
		if (display == null) {
			edit.run();
			return;
		}
		pendingDirectEdit = edit;
		display.timerExec(display.getDoubleClickTime(), edit);
	}
}
