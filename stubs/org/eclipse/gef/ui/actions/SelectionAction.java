/* Stand-in for GEF (org.eclipse.gef.ui.actions): action on the selection of a part, written for this project, not the real library. */
package org.eclipse.gef.ui.actions;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An action on the selected objects. The objects are read from the part's selection provider at the time
 * they are needed (or from the selection set on the action when the part has none).
 */
public abstract class SelectionAction extends WorkbenchPartAction {
	private ISelection selection;

	public SelectionAction(IWorkbenchPart part) {
		super(part);
	}

	public SelectionAction(IWorkbenchPart part, int style) {
		super(part, style);
	}

	private ISelectionProvider provider() {
		IWorkbenchPart part = getWorkbenchPart();
		return part == null || part.getSite() == null ? null : part.getSite().getSelectionProvider();
	}

	protected ISelection getSelection() {
		return selection;
	}

	protected void setSelection(ISelection selection) {
		this.selection = selection;
		refresh();
	}

	/** The objects of the current selection. */
	protected List getSelectedObjects() {
		ISelectionProvider provider = provider();
		// The provider's selection is read anew on each call; GEF's SelectionAction returns the
		// selection stored at the last update or setSelection.
		ISelection current = provider != null ? provider.getSelection() : selection;
		return current instanceof IStructuredSelection ? ((IStructuredSelection) current).toList()
				: Collections.EMPTY_LIST;
	}

	public void update() {
		ISelectionProvider provider = provider();
		if (provider != null) {
			selection = provider.getSelection();
		}
		refresh();
	}
}
