/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.services.palette;

import org.eclipse.gef.tools.SelectionTool;

/** The diagram selection tool (the palette's "selectionTool" entry and the edit domain's default tool). */
public class SelectionToolEx extends SelectionTool {

	public SelectionToolEx() {
		super();
	}
}
