/* Stand-in for GMF tooling runtime (org.eclipse.gmf.tooling.runtime): written for this project, not the real library. */
package org.eclipse.gmf.tooling.runtime.directedit.locator;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/** Gives the cell editor locators of text parts: the editor covers the part's figure (at least its text size). */
public class CellEditorLocatorAccess {
	public static final CellEditorLocatorAccess INSTANCE = new CellEditorLocatorAccess();

	public CellEditorLocator getTextCellEditorLocator(final ITextAwareEditPart part) {
		// One locator covers every text part in this stub, sized from the figure bounds and the
		// control's preferred size, whereas the tooling runtime picks its locator by the kind of
		// label figure.
		return new CellEditorLocator() {
			public void relocate(CellEditor celleditor) {
				Control control = celleditor == null ? null : celleditor.getControl();
				IFigure figure = part.getFigure();
				if (control == null || control.isDisposed() || figure == null) {
					return;
				}
				Rectangle rect = figure.getBounds().getCopy();
				figure.translateToAbsolute(rect);
				Point pref = control.computeSize(-1, -1);
				control.setBounds(rect.x, rect.y, Math.max(rect.width, pref.x), Math.max(rect.height, pref.y));
			}
		};
	}
}
