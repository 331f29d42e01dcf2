/* Stand-in for GEF (org.eclipse.gef.palette): row of palette tools, written for this project, not the real library. */
package org.eclipse.gef.palette;

/** Palette entries shown side by side in one row (selection, marquee, ...). */
public class PaletteToolbar extends PaletteContainer {
	public PaletteToolbar(String label) {
		super(label, null, null);
	}
}
