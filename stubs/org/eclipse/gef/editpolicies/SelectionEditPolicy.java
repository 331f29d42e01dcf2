/* Stand-in for GEF (org.eclipse.gef.editpolicies): written for this project, not the real library. */
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.Request;

/** Follows the host's selection and focus state and shows or hides the matching feedback. */
public abstract class SelectionEditPolicy extends GraphicalEditPolicy {
	private EditPartListener hostListener;
	private int state = EditPart.SELECTED_NONE;
	private boolean focus;

	public void activate() {
		super.activate();
		hostListener = new EditPartListener.Stub() {
			public void selectedStateChanged(EditPart part) {
				setSelectedState(part.getSelected());
				setFocus(part.hasFocus());
			}
		};
		getHost().addEditPartListener(hostListener);
		setSelectedState(getHost().getSelected());
		setFocus(getHost().hasFocus());
	}

	public void deactivate() {
		if (hostListener != null) {
			getHost().removeEditPartListener(hostListener);
			hostListener = null;
		}
		setSelectedState(EditPart.SELECTED_NONE);
		setFocus(false);
		super.deactivate();
	}

	protected int getState() {
		return state;
	}

	protected void setSelectedState(int type) {
		if (state == type) {
			return;
		}
		state = type;
		if (type == EditPart.SELECTED_PRIMARY) {
			showPrimarySelection();
		} else if (type == EditPart.SELECTED) {
			showSelection();
		} else {
			hideSelection();
		}
	}

	protected void setFocus(boolean value) {
		if (focus == value) {
			return;
		}
		focus = value;
		if (value) {
			showFocus();
		} else {
			hideFocus();
		}
	}

	protected abstract void showSelection();

	protected abstract void hideSelection();

	protected void showPrimarySelection() {
		showSelection();
	}

	protected void showFocus() {
	}

	protected void hideFocus() {
	}

	public EditPart getTargetEditPart(Request request) {
		if (REQ_SELECTION.equals(request.getType()) && getHost().isSelectable()) {
			return getHost();
		}
		return null;
	}
}
