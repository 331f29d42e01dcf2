/* Stand-in for GEF (org.eclipse.gef.ui.parts): keeps the selections of viewers alike, written for this project, not the real library. */
package org.eclipse.gef.ui.parts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/** When the selection of one viewer changes, the other viewers select the parts of the same models. */
public class SelectionSynchronizer implements org.eclipse.jface.viewers.ISelectionChangedListener {
	private final List<EditPartViewer> viewers = new ArrayList<>();
	private boolean dispatching;

	public void addViewer(EditPartViewer viewer) {
		viewer.addSelectionChangedListener(this);
		viewers.add(viewer);
	}

	public void removeViewer(EditPartViewer viewer) {
		viewer.removeSelectionChangedListener(this);
		viewers.remove(viewer);
	}

	public void selectionChanged(SelectionChangedEvent event) {
		if (dispatching) {
			return;
		}
		dispatching = true;
		try {
			EditPartViewer source = (EditPartViewer) event.getSelectionProvider();
			ISelection selection = event.getSelection();
			for (EditPartViewer viewer : new ArrayList<>(viewers)) {
				if (viewer != source) {
					setViewerSelection(viewer, selection);
				}
			}
		} finally {
			dispatching = false;
		}
	}

	protected void setViewerSelection(EditPartViewer viewer, ISelection selection) {
		List<EditPart> parts = new ArrayList<>();
		if (selection instanceof IStructuredSelection) {
			for (Object o : ((IStructuredSelection) selection).toList()) {
				EditPart part = o instanceof EditPart ? convert(viewer, (EditPart) o) : null;
				if (part != null && part.isSelectable()) {
					parts.add(part);
				}
			}
		}
		viewer.setSelection(new StructuredSelection(parts));
		if (!parts.isEmpty()) {
			viewer.reveal(parts.get(parts.size() - 1));
		}
	}

	/** The part of {@code viewer} for the model of {@code part}, or null. */
	protected EditPart convert(EditPartViewer viewer, EditPart part) {
		Object found = viewer.getEditPartRegistry().get(part.getModel());
		return found instanceof EditPart ? (EditPart) found : null;
	}
}
