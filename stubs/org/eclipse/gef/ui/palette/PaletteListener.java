/* Stand-in for GEF (org.eclipse.gef.ui.palette): palette activation listener, written for this project, not the real library. */
package org.eclipse.gef.ui.palette;

import org.eclipse.gef.palette.ToolEntry;

/** Told when another tool entry of the palette becomes active. */
public interface PaletteListener {
	void activeToolChanged(PaletteViewer palette, ToolEntry tool);
}
