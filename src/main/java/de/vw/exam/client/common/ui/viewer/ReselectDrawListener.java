/*
 * Paints selected tree rows in the system list-selection colours while the tree lacks focus, by
 * handling the tree's EraseItem events. fixTree creates one listener per tree and stores it in the
 * tree's data under the class name, so repeated calls add nothing.
 */
package de.vw.exam.client.common.ui.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;

/**
 * Keeps a tree's selection clearly visible when the tree does not have the focus: selected items are painted with
 * the selection colours themselves instead of the platform's faint unfocused look.
 */
public final class ReselectDrawListener implements Listener {

	private final Tree tree;

	private ReselectDrawListener(Tree tree) {
		this.tree = tree;
	}

	/** Installs the listener on the tree (once). */
	public static void fixTree(Tree tree) {
		if (tree == null || tree.isDisposed() || tree.getData(ReselectDrawListener.class.getName()) != null) {
			return;
		}
		final ReselectDrawListener listener = new ReselectDrawListener(tree);
		tree.setData(ReselectDrawListener.class.getName(), listener);
		tree.addListener(SWT.EraseItem, listener);
	}

	@Override
	public void handleEvent(Event event) {
		// Unselected rows and every row of a focused tree keep the platform's normal drawing.
		if ((event.detail & SWT.SELECTED) == 0 || tree.isFocusControl()) {
			return;
		}
		final GC gc = event.gc;
		final Color background = gc.getBackground();
		gc.setBackground(tree.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
		// The band starts at x 0 and spans the client width plus the event's x, so it reaches
		// across the row rather than covering only the item's cell.
		gc.fillRectangle(0, event.y, tree.getClientArea().width + event.x, event.height);
		// The old background is put back so later painting on the same GC is unchanged, while the
		// foreground stays set to the selection text colour for the item's text.
		gc.setBackground(background);
		gc.setForeground(tree.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
		// Clearing SELECTED in detail keeps the platform from painting its own selection over the
		// band.
		event.detail &= ~SWT.SELECTED;
	}
}
