/* Stand-in for GEF (org.eclipse.gef.ui.palette): creates palette viewers for an edit domain, written for this project, not the real library. */
package org.eclipse.gef.ui.palette;

import org.eclipse.gef.EditDomain;
import org.eclipse.swt.widgets.Composite;

/** Creates a palette viewer and makes it the palette of the edit domain. */
public class PaletteViewerProvider {
	private final EditDomain domain;

	public PaletteViewerProvider(EditDomain graphicalViewerDomain) {
		domain = graphicalViewerDomain;
	}

	public PaletteViewer createPaletteViewer(Composite parent) {
		PaletteViewer viewer = new PaletteViewer();
		viewer.createControl(parent);
		configurePaletteViewer(viewer);
		hookPaletteViewer(viewer);
		return viewer;
	}

	/**
	 * Does nothing here; GEF's provider sets a palette context menu on the viewer.
	 */
	protected void configurePaletteViewer(PaletteViewer viewer) {
	}

	protected void hookPaletteViewer(PaletteViewer viewer) {
		domain.setPaletteViewer(viewer);
	}

	protected EditDomain getEditDomain() {
		return domain;
	}
}
