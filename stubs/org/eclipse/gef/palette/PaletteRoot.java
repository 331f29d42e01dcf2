/* Stand-in for GEF (org.eclipse.gef.palette): top of the palette model, written for this project, not the real library. */
package org.eclipse.gef.palette;

/** The top of the palette model; knows the entry whose tool is the default. */
public class PaletteRoot extends PaletteContainer {
	private ToolEntry defaultEntry;

	public PaletteRoot() {
		super(null, null, null);
	}

	public ToolEntry getDefaultEntry() {
		return defaultEntry;
	}

	public void setDefaultEntry(ToolEntry entry) {
		defaultEntry = entry;
	}
}
