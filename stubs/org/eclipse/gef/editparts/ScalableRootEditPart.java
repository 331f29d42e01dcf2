/* Stand-in for GEF (org.eclipse.gef.editparts): written for this project, not the real library. */
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.Viewport;

/**
 * Root edit part whose figure is a (non-freeform) Viewport; layers: scalable (printable: primary, connection;
 * scaled feedback), handle, feedback. Zoom scales the scalable layers.
 */
public class ScalableRootEditPart extends RootEditPartSupport {
	private LayeredPane innerLayers;
	private ScalableLayeredPane scaledLayers;
	private LayeredPane printableLayers;

	public ScalableRootEditPart() {
	}

	protected IFigure createFigure() {
		Viewport viewport = new Viewport(true);
		innerLayers = new LayeredPane();
		createLayers(innerLayers);
		viewport.setContents(innerLayers);
		zoomManager = new ZoomManager(scaledLayers, viewport);
		return viewport;
	}

	/** Adds the scalable layers, the handle layer and the feedback layer to the (unscaled) inner pane. */
	protected void createLayers(LayeredPane layeredPane) {
		layeredPane.add(getScaledLayers(), SCALABLE_LAYERS);
		layeredPane.add(new Layer(), HANDLE_LAYER);
		layeredPane.add(createFeedbackLayer(), FEEDBACK_LAYER);
	}

	/** The scaled pane: printable layers and the scaled feedback layer. */
	protected ScalableLayeredPane createScaledLayers() {
		// GEF's ScalableRootEditPart also adds a grid layer under GRID_LAYER beneath the printable
		// layers; this stub builds no grid layer at all.
		ScalableLayeredPane layers = new ScalableLayeredPane();
		layers.add(getPrintableLayers(), PRINTABLE_LAYERS);
		layers.add(createFeedbackLayer(), SCALED_FEEDBACK_LAYER);
		return layers;
	}

	/** The printable layers: primary layer (stack layout) and connection layer. */
	protected LayeredPane createPrintableLayers() {
		LayeredPane layers = new LayeredPane();
		Layer primary = new Layer();
		primary.setLayoutManager(new StackLayout());
		layers.add(primary, PRIMARY_LAYER);
		layers.add(new ConnectionLayer(), CONNECTION_LAYER);
		return layers;
	}

	protected LayeredPane getPrintableLayers() {
		if (printableLayers == null) {
			printableLayers = createPrintableLayers();
		}
		return printableLayers;
	}

	protected ScalableLayeredPane getScaledLayers() {
		if (scaledLayers == null) {
			scaledLayers = createScaledLayers();
		}
		return scaledLayers;
	}

	private static Layer createFeedbackLayer() {
		Layer layer = new Layer();
		layer.setEnabled(false);
		return layer;
	}

	public IFigure getLayer(Object key) {
		getFigure();
		IFigure layer = ScalableFreeformRootEditPart.findLayer(innerLayers, key);
		if (layer == null) {
			layer = ScalableFreeformRootEditPart.findLayer(scaledLayers, key);
		}
		if (layer == null) {
			layer = ScalableFreeformRootEditPart.findLayer(printableLayers, key);
		}
		return layer;
	}
}
