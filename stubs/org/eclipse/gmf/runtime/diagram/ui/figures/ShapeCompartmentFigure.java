/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.figures;

import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;

/** The compartment figure of shape compartments (holding child nodes). */
public class ShapeCompartmentFigure extends ResizableCompartmentFigure {
	public ShapeCompartmentFigure(String title, IMapMode mapMode) {
		super(title, mapMode);
	}
}
