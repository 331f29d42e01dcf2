/* Stand-in for GEF (org.eclipse.gef.palette): palette entry of the marquee tool, written for this project, not the real library. */
package org.eclipse.gef.palette;

import org.eclipse.gef.tools.MarqueeSelectionTool;

/** The palette entry of the marquee (rubber-band) selection tool. */
public class MarqueeToolEntry extends ToolEntry {
	public MarqueeToolEntry() {
		this("Marquee", "Select elements inside a rectangle");
	}

	public MarqueeToolEntry(String label) {
		this(label, null);
	}

	public MarqueeToolEntry(String label, String description) {
		super(label, description, null, null, MarqueeSelectionTool.class);
		setId("marqueeTool");
	}
}
