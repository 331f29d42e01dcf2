/* Stand-in for GEF (org.eclipse.gef.tools): places a cell editor, written for this project, not the real library. */
package org.eclipse.gef.tools;

import org.eclipse.jface.viewers.CellEditor;

/** Places the cell editor of a direct edit over the edited figure. */
public interface CellEditorLocator {
	void relocate(CellEditor celleditor);
}
