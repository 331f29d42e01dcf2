/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;

/** The context menu of a viewer; rebuilt by buildContextMenu each time it opens. */
public abstract class ContextMenuProvider extends MenuManager implements IMenuListener {
	private EditPartViewer viewer;

	public ContextMenuProvider(EditPartViewer viewer) {
		setViewer(viewer);
		addMenuListener(this);
		setRemoveAllWhenShown(true);
	}

	public abstract void buildContextMenu(IMenuManager menu);

	public void menuAboutToShow(IMenuManager menu) {
		buildContextMenu(menu);
	}

	public EditPartViewer getViewer() {
		return viewer;
	}

	protected void setViewer(EditPartViewer viewer) {
		this.viewer = viewer;
	}
}
