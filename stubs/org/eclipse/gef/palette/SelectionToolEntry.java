/* Stand-in for GEF (org.eclipse.gef.palette): palette entry of the selection tool, written for this project, not the real library. */
package org.eclipse.gef.palette;

import org.eclipse.gef.tools.SelectionTool;

/** The palette entry of the selection tool; its id is "selectionTool". */
public class SelectionToolEntry extends ToolEntry {
	public SelectionToolEntry() {
		this("Select", "Select and move elements");
	}

	public SelectionToolEntry(String label) {
		this(label, null);
	}

	public SelectionToolEntry(String label, String description) {
		super(label, description, null, null, SelectionTool.class);
		setId("selectionTool");
	}
}
