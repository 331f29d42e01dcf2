/* Stand-in for GEF (org.eclipse.gef.palette): collapsible palette group, written for this project, not the real library. */
package org.eclipse.gef.palette;

import org.eclipse.jface.resource.ImageDescriptor;

/** A titled group of palette entries that the palette viewer can fold. */
public class PaletteDrawer extends PaletteContainer {
	private boolean open = true;

	public PaletteDrawer(String label) {
		this(label, null);
	}

	public PaletteDrawer(String label, ImageDescriptor icon) {
		super(label, null, icon);
	}

	public boolean isInitiallyOpen() {
		return open;
	}

	public void setInitiallyOpen(boolean open) {
		this.open = open;
	}
}
