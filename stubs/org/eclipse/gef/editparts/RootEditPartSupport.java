/* Stand-in for GEF (org.eclipse.gef.editparts): written for this project, not the real library. */
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.FreeformFigure;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.AutoexposeHelper;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ExposeHelper;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;

/**
 * Common part of the root edit parts: viewer, contents, registration under LayerManager.ID, a Viewport
 * figure with layers and a ZoomManager, expose/autoexpose helpers scrolling the viewport.
 */
abstract class RootEditPartSupport extends AbstractGraphicalEditPart implements RootEditPart, LayerManager, LayerConstants {
	private EditPart contents;
	private EditPartViewer viewer;
	/** Created with the figure. */
	protected ZoomManager zoomManager;

	public RootEditPart getRoot() {
		return this;
	}

	public EditPartViewer getViewer() {
		return viewer;
	}

	public void setViewer(EditPartViewer newViewer) {
		if (viewer == newViewer) {
			return;
		}
		if (viewer != null) {
			unregister();
		}
		viewer = newViewer;
		if (viewer != null) {
			register();
		}
	}

	public EditPart getContents() {
		return contents;
	}

	public void setContents(EditPart editpart) {
		if (contents == editpart) {
			return;
		}
		if (contents != null) {
			removeChild(contents);
		}
		contents = editpart;
		if (contents != null) {
			addChild(contents, 0);
		}
	}

	protected void createEditPolicies() {
	}

	/** The contents are set through setContents, never from a model. */
	protected void refreshChildren() {
	}

	public DragTracker getDragTracker(Request request) {
		return new org.eclipse.gef.tools.MarqueeDragTracker();
	}

	protected void registerModel() {
		if (viewer != null) {
			viewer.getEditPartRegistry().put(ID, this);
		}
	}

	protected void unregisterModel() {
		if (viewer != null && viewer.getEditPartRegistry().get(ID) == this) {
			viewer.getEditPartRegistry().remove(ID);
		}
	}

	public IFigure getContentPane() {
		return getLayer(PRIMARY_LAYER);
	}

	public abstract IFigure getLayer(Object key);

	public ZoomManager getZoomManager() {
		// The figure is forced first because the zoom manager is made with it here; GEF's scalable
		// root builds both in its constructor.
		getFigure();
		return zoomManager;
	}

	protected Viewport getViewport() {
		return (Viewport) getFigure();
	}

	/** A primary layer: freeform children fill it; others get their preferred size (at their location) unless constrained or sized. */
	static FreeformLayer createPrimaryLayer() {
		FreeformLayer layer = new FreeformLayer();
		layer.setLayoutManager(new FreeformLayout() {
			public void layout(IFigure parent) {
				super.layout(parent);
				for (Object o : parent.getChildren()) {
					IFigure child = (IFigure) o;
					// Children with no constraint and empty bounds get their preferred size in
					// this stub; GEF's primary layer uses a plain FreeformLayout, which leaves
					// children without a constraint untouched.
					if (getConstraint(child) == null && !(child instanceof FreeformFigure) && child.getBounds().isEmpty()) {
						child.setBounds(new Rectangle(child.getBounds().getLocation(), child.getPreferredSize()));
					}
				}
			}
		});
		return layer;
	}

	public Object getAdapter(Class key) {
		if (key == ExposeHelper.class) {
			return new ExposeHelper() {
				public void exposeDescendant(EditPart part) {
					expose(part);
				}
			};
		}
		if (key == AutoexposeHelper.class) {
			return new ViewportAutoexpose();
		}
		// Only the expose and autoexpose helpers are answered here; GEF's freeform roots also
		// answer MouseWheelHelper, and its scalable root answers ZoomManager with its zoom
		// manager.
		return super.getAdapter(key);
	}

	/** Scrolls the viewport the least distance needed to show the part's figure. */
	void expose(EditPart part) {
		if (!(part instanceof GraphicalEditPart)) {
			return;
		}
		Viewport port = getViewport();
		IFigure fig = ((GraphicalEditPart) part).getFigure();
		Rectangle region = fig.getBounds().getCopy();
		IFigure f = fig.getParent();
		while (f != null && f != port) {
			f.translateToParent(region);
			f = f.getParent();
		}
		if (f == null) {
			return;
		}
		Dimension size = port.getClientArea().getSize();
		Point view = port.getViewLocation();
		int x = scrollTo(view.x, size.width, region.x, region.width);
		int y = scrollTo(view.y, size.height, region.y, region.height);
		if (x != view.x || y != view.y) {
			port.setViewLocation(x, y);
		}
	}

	private static int scrollTo(int view, int visible, int start, int length) {
		if (length >= visible) {
			return start;
		}
		if (start < view) {
			return start;
		}
		if (start + length > view + visible) {
			return start + length - visible;
		}
		return view;
	}

	/** Scrolls the viewport while the mouse is near its border. */
	class ViewportAutoexpose implements AutoexposeHelper {
		private static final int THRESHOLD = 18;
		private static final int STEP = 15;

		private Rectangle absoluteClientArea() {
			Viewport port = getViewport();
			Rectangle area = port.getClientArea(new Rectangle()).getCopy();
			area.setLocation(0, 0);
			area.translate(port.getBounds().getLocation());
			port.translateToAbsolute(area);
			return area;
		}

		public boolean detect(Point where) {
			Rectangle area = absoluteClientArea();
			if (!area.contains(where)) {
				return false;
			}
			return where.x < area.x + THRESHOLD || where.y < area.y + THRESHOLD || where.x > area.right() - THRESHOLD
					|| where.y > area.bottom() - THRESHOLD;
		}

		public boolean step(Point where) {
			if (!detect(where)) {
				return false;
			}
			Rectangle area = absoluteClientArea();
			Viewport port = getViewport();
			Point view = port.getViewLocation();
			int dx = where.x < area.x + THRESHOLD ? -STEP : where.x > area.right() - THRESHOLD ? STEP : 0;
			int dy = where.y < area.y + THRESHOLD ? -STEP : where.y > area.bottom() - THRESHOLD ? STEP : 0;
			port.setViewLocation(view.x + dx, view.y + dy);
			Point after = port.getViewLocation();
			return !after.equals(view);
		}
	}
}
