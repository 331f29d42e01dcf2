/* Stand-in for GEF (org.eclipse.gef.editparts): written for this project, not the real library. */
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayeredPane;
import org.eclipse.draw2d.FreeformViewport;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.draw2d.ScaledGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Root edit part whose figure is a FreeformViewport; layers: scalable (printable: primary, connection;
 * scaled feedback), handle, feedback. Zoom scales the scalable layers.
 */
public class ScalableFreeformRootEditPart extends RootEditPartSupport {
	private FreeformLayeredPane innerLayers;
	private ScalableFreeformLayeredPane scaledLayers;
	private LayeredPane printableLayers;

	public ScalableFreeformRootEditPart() {
	}

	protected IFigure createFigure() {
		FreeformViewport viewport = new FreeformViewport();
		innerLayers = new FreeformLayeredPane();
		createLayers(innerLayers);
		viewport.setContents(innerLayers);
		zoomManager = new ZoomManager(scaledLayers, viewport);
		return viewport;
	}

	/** Adds the scalable layers, the handle layer and the feedback layer to the (unscaled) inner pane. */
	protected void createLayers(LayeredPane layeredPane) {
		// No guide layer is added, unlike GEF, which adds one under GUIDE_LAYER here, so that key
		// finds no layer in this stub.
		layeredPane.add(getScaledLayers(), SCALABLE_LAYERS);
		layeredPane.add(new FreeformLayer(), HANDLE_LAYER);
		layeredPane.add(createFeedbackLayer(), FEEDBACK_LAYER);
	}

	/** The scaled pane: printable layers and the scaled feedback layer. */
	protected ScalableFreeformLayeredPane createScaledLayers() {
		ScalableFreeformLayeredPane layers = new ScalableFreeformLayeredPane() {
			/**
			 * Draw2D's scaled graphics lacks gradient patterns, which the diagram figures fill with: a zoomed pane
			 * paints its children through the graphics' own transform instead.
			 */
			@Override
			protected void paintClientArea(Graphics graphics) {
				if (getScale() == 1.0 || getChildren().isEmpty()) {
					super.paintClientArea(graphics);
					return;
				}
				graphics.pushState();
				graphics.scale(getScale());
				graphics.pushState();
				paintChildren(graphics);
				graphics.popState();
				graphics.popState();
			}
		};
		// No grid layer is added under GRID_LAYER, though GEF adds one to the scaled pane, so that
		// key finds no layer here.
		layers.add(getPrintableLayers(), PRINTABLE_LAYERS);
		layers.add(createFeedbackLayer(), SCALED_FEEDBACK_LAYER);
		return layers;
	}

	/** The printable layers: primary layer and connection layer. */
	protected LayeredPane createPrintableLayers() {
		FreeformLayeredPane layers = new FreeformLayeredPane() {
			/**
			 * Painted through Draw2D's scaled graphics (as the Outline's thumbnail does), which lacks gradient
			 * patterns: the clipped area is painted unscaled into an image, which is drawn scaled.
			 */
			@Override
			public void paint(Graphics graphics) {
				if (!(graphics instanceof ScaledGraphics)) {
					super.paint(graphics);
					return;
				}
				Rectangle clip = graphics.getClip(new Rectangle()).intersect(getBounds());
				if (clip.isEmpty()) {
					return;
				}
				Image image = new Image(Display.getCurrent(), clip.width, clip.height);
				GC gc = new GC(image);
				SWTGraphics unscaled = new SWTGraphics(gc);
				try {
					unscaled.setBackgroundColor(ColorConstants.white);
					unscaled.fillRectangle(0, 0, clip.width, clip.height);
					unscaled.translate(-clip.x, -clip.y);
					super.paint(unscaled);
				} finally {
					unscaled.dispose();
					gc.dispose();
				}
				graphics.drawImage(image, 0, 0, clip.width, clip.height, clip.x, clip.y, clip.width, clip.height);
				image.dispose();
			}
		};
		layers.add(createPrimaryLayer(), PRIMARY_LAYER);
		layers.add(new ConnectionLayer(), CONNECTION_LAYER);
		return layers;
	}

	protected LayeredPane getPrintableLayers() {
		if (printableLayers == null) {
			printableLayers = createPrintableLayers();
		}
		return printableLayers;
	}

	protected ScalableFreeformLayeredPane getScaledLayers() {
		if (scaledLayers == null) {
			scaledLayers = createScaledLayers();
		}
		return scaledLayers;
	}

	static FreeformLayer createFeedbackLayer() {
		FreeformLayer layer = new FreeformLayer();
		layer.setEnabled(false);
		return layer;
	}

	public IFigure getLayer(Object key) {
		getFigure();
		IFigure layer = findLayer(innerLayers, key);
		if (layer == null) {
			layer = findLayer(scaledLayers, key);
		}
		if (layer == null) {
			layer = findLayer(printableLayers, key);
		}
		return layer;
	}

	static IFigure findLayer(LayeredPane pane, Object key) {
		return pane == null ? null : pane.getLayer(key);
	}
}
