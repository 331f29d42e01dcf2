/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.render.editparts;

import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;

/**
 * Root edit part of diagram viewers: a scalable freeform root (layers, zoom) that knows the measurement unit of
 * the diagram. Logical units are drawn as pixels.
 */
public class RenderedDiagramRootEditPart extends ScalableFreeformRootEditPart {
	private final MeasurementUnit measurementUnit;

	public RenderedDiagramRootEditPart(MeasurementUnit measurementUnit) {
		super();
		this.measurementUnit = measurementUnit;
	}

	public MeasurementUnit getMeasurementUnit() {
		return measurementUnit;
	}

	public IMapMode getMapMode() {
		// The map mode here ignores measurementUnit and always comes from MapModeUtil, unlike GMF,
		// whose diagram root picks its map mode from the diagram's measurement unit.
		return MapModeUtil.getMapMode();
	}
}
