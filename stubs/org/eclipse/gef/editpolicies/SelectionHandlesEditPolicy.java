/* Stand-in for GEF (org.eclipse.gef.editpolicies): written for this project, not the real library. */
package org.eclipse.gef.editpolicies;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.LayerConstants;

/** Shows selection as handles (from createSelectionHandles()) on the handle layer. */
public abstract class SelectionHandlesEditPolicy extends SelectionEditPolicy {
	/** The handles currently shown, or null. */
	protected List handles;

	protected abstract List createSelectionHandles();

	protected void addSelectionHandles() {
		removeSelectionHandles();
		IFigure layer = getLayer(LayerConstants.HANDLE_LAYER);
		handles = createSelectionHandles();
		if (layer == null || handles == null) {
			return;
		}
		for (Object h : handles) {
			layer.add((IFigure) h);
		}
	}

	protected void removeSelectionHandles() {
		if (handles == null) {
			return;
		}
		for (Object h : handles) {
			IFigure figure = (IFigure) h;
			if (figure.getParent() != null) {
				figure.getParent().remove(figure);
			}
		}
		handles = null;
	}

	protected void showSelection() {
		addSelectionHandles();
	}

	protected void hideSelection() {
		removeSelectionHandles();
	}
}
