/* Stand-in for GEF (org.eclipse.gef.editparts): written for this project, not the real library. */
package org.eclipse.gef.editparts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ScalableFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/** Holds the zoom of a scalable figure shown in a viewport and notifies ZoomListeners of changes. */
public class ZoomManager {
	public static final String FIT_ALL = "Page";
	public static final String FIT_WIDTH = "Width";
	public static final String FIT_HEIGHT = "Height";

	private final ScalableFigure pane;
	private final Viewport viewport;
	private final List<ZoomListener> listeners = new ArrayList<>();
	private double zoom = 1.0;
	private double[] zoomLevels = { .5, .75, 1.0, 1.5, 2.0, 2.5, 3, 4 };
	private List<String> zoomLevelContributions = new ArrayList<>();

	public ZoomManager(ScalableFigure pane, Viewport viewport) {
		this.pane = pane;
		this.viewport = viewport;
		zoom = pane.getScale();
	}

	public void addZoomListener(ZoomListener listener) {
		listeners.add(listener);
	}

	public void removeZoomListener(ZoomListener listener) {
		listeners.remove(listener);
	}

	protected void fireZoomChanged() {
		for (ZoomListener l : new ArrayList<>(listeners)) {
			l.zoomChanged(zoom);
		}
	}

	public double getZoom() {
		return zoom;
	}

	/** Sets the zoom (limited to the minimum and maximum zoom level), keeps the view centre, fires zoomChanged. */
	public void setZoom(double newZoom) {
		newZoom = Math.min(getMaxZoom(), Math.max(getMinZoom(), newZoom));
		if (newZoom == zoom) {
			return;
		}
		Point center = getViewportCenter();
		double old = zoom;
		zoom = newZoom;
		pane.setScale(zoom);
		fireZoomChanged();
		// A null viewport is tolerated here, unlike GEF's ZoomManager, which uses its viewport
		// unchecked when the zoom changes.
		if (viewport != null) {
			viewport.validate();
			Dimension size = viewport.getClientArea().getSize();
			setViewLocation(new Point((int) (center.x * zoom / old) - size.width / 2,
					(int) (center.y * zoom / old) - size.height / 2));
		}
	}

	private Point getViewportCenter() {
		if (viewport == null) {
			return new Point();
		}
		Rectangle area = viewport.getClientArea();
		return new Point(viewport.getViewLocation().x + area.width / 2, viewport.getViewLocation().y + area.height / 2);
	}

	public Point getViewLocation() {
		return viewport == null ? new Point() : viewport.getViewLocation();
	}

	public void setViewLocation(Point p) {
		if (viewport != null) {
			viewport.setViewLocation(Math.max(0, p.x), Math.max(0, p.y));
		}
	}

	/** Accepts a percentage ("150%" or "150") or Page/Width/Height. */
	public void setZoomAsText(String zoomString) {
		if (zoomString == null) {
			return;
		}
		String text = zoomString.trim();
		if (FIT_ALL.equalsIgnoreCase(text)) {
			setZoom(getFitZoom(true, true));
			return;
		}
		if (FIT_WIDTH.equalsIgnoreCase(text)) {
			setZoom(getFitZoom(true, false));
			return;
		}
		if (FIT_HEIGHT.equalsIgnoreCase(text)) {
			setZoom(getFitZoom(false, true));
			return;
		}
		try {
			String number = text.endsWith("%") ? text.substring(0, text.length() - 1).trim() : text;
			setZoom(Double.parseDouble(number) / 100.0);
		} catch (NumberFormatException e) {
			// unparsable text: zoom unchanged
		}
	}

	private double getFitZoom(boolean width, boolean height) {
		if (viewport == null) {
			return zoom;
		}
		Dimension available = viewport.getClientArea().getSize();
		Dimension desired = viewport.getContents() == null ? available : viewport.getContents().getPreferredSize().getCopy();
		double unscaledW = desired.width / zoom;
		double unscaledH = desired.height / zoom;
		double sx = unscaledW <= 0 ? zoom : available.width / unscaledW;
		double sy = unscaledH <= 0 ? zoom : available.height / unscaledH;
		if (width && height) {
			return Math.min(sx, sy);
		}
		return width ? sx : sy;
	}

	public String getZoomAsText() {
		return Math.round(zoom * 100) + "%";
	}

	public double[] getZoomLevels() {
		return zoomLevels;
	}

	public void setZoomLevels(double[] levels) {
		zoomLevels = levels;
	}

	public List getZoomLevelContributions() {
		return zoomLevelContributions;
	}

	public void setZoomLevelContributions(List contributions) {
		zoomLevelContributions = contributions;
	}

	public double getMaxZoom() {
		return zoomLevels[zoomLevels.length - 1];
	}

	public double getMinZoom() {
		return zoomLevels[0];
	}

	public boolean canZoomIn() {
		return zoom < getMaxZoom();
	}

	public boolean canZoomOut() {
		return zoom > getMinZoom();
	}

	public void zoomIn() {
		for (double level : zoomLevels) {
			if (level > zoom) {
				setZoom(level);
				return;
			}
		}
	}

	public void zoomOut() {
		for (int i = zoomLevels.length - 1; i >= 0; i--) {
			if (zoomLevels[i] < zoom) {
				setZoom(zoomLevels[i]);
				return;
			}
		}
	}

	public ScalableFigure getScalableFigure() {
		return pane;
	}

	public Viewport getViewport() {
		return viewport;
	}
}
