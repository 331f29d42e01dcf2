/*
 * Handles the three drag phases of a tree: dragStart decides whether to drag and stores the
 * selection, dragSetData hands it over, and dragFinished clears it.
 */
package de.vw.exam.client.common.ui.dnd;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * Drag source of a model tree: drags the tree's selection through the {@link LocalSelectionTransfer} (the drop
 * target reads the selected model elements from it). An empty selection does not start a drag.
 */
public class BrowserDragSourceAdapter extends DragSourceAdapter {

	private final TreeViewer viewer;

	public BrowserDragSourceAdapter(TreeViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		final ISelection selection = viewer.getSelection();
		event.doit = selection != null && !selection.isEmpty();
		if (event.doit) {
			LocalSelectionTransfer.getTransfer().setSelection(selection);
			// The event time is an unsigned 32-bit value held in an int. Masking with 0xFFFFFFFFL
			// widens it without the sign, so -1 becomes 4294967295.
			LocalSelectionTransfer.getTransfer().setSelectionSetTime(event.time & 0xFFFFFFFFL);
		}
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		if (LocalSelectionTransfer.getTransfer().isSupportedType(event.dataType)) {
			// Only the LocalSelectionTransfer type is served, and other types leave data unset.
			event.data = LocalSelectionTransfer.getTransfer().getSelection();
		}
	}

	@Override
	public void dragFinished(DragSourceEvent event) {
		// Cleared after every drag, dropped or cancelled, so no stale selection stays in the
		// shared transfer singleton.
		LocalSelectionTransfer.getTransfer().setSelection(null);
		LocalSelectionTransfer.getTransfer().setSelectionSetTime(0);
	}
}
