/* Stand-in for GEF (org.eclipse.gef.ui.parts): viewer drawing its parts on a Draw2D canvas, written for this project, not the real library. */
package org.eclipse.gef.ui.parts;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.TreeSearch;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.Handle;
import org.eclipse.gef.RootEditPart;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A viewer whose control is a Draw2D {@link FigureCanvas}: the root edit part's figure is the canvas
 * contents (or its viewport). Hit tests go through the figures and the figure-to-part map.
 */
public class GraphicalViewerImpl extends AbstractEditPartViewer implements GraphicalViewer {
	private final LightweightSystem lws = new LightweightSystem();

	public Control createControl(Composite parent) {
		// GEF's own GraphicalViewerImpl creates a plain SWT Canvas here and gets its FigureCanvas
		// only through ScrollingGraphicalViewer. In this stub every graphical viewer gets a
		// FigureCanvas.
		FigureCanvas canvas = new FigureCanvas(parent, lws);
		setControl(canvas);
		return canvas;
	}

	protected LightweightSystem getLightweightSystem() {
		return lws;
	}

	protected FigureCanvas getFigureCanvas() {
		return (FigureCanvas) getControl();
	}

	public void setControl(Control control) {
		super.setControl(control);
		if (control != null && getRootEditPart() != null) {
			setRootFigure(((GraphicalEditPart) getRootEditPart()).getFigure());
		}
	}

	public void setRootEditPart(RootEditPart root) {
		super.setRootEditPart(root);
		if (root != null && getControl() instanceof FigureCanvas) {
			setRootFigure(((GraphicalEditPart) root).getFigure());
		}
	}

	protected void setRootFigure(IFigure figure) {
		if (!(getControl() instanceof FigureCanvas)) {
			lws.setContents(figure);
		} else if (figure instanceof Viewport) {
			getFigureCanvas().setViewport((Viewport) figure);
		} else {
			getFigureCanvas().setContents(figure);
		}
	}

	protected IFigure getRootFigure() {
		return lws.getRootFigure();
	}

	/**
	 * The part at {@code location} (control coordinates): the topmost figure under the point that belongs to
	 * a part passing the condition (figures in the exclusion set are skipped with their children, parts whose
	 * class is in it are skipped). Transparent layers (e.g. a diagram drawn on a FreeformLayer) are not hit
	 * by Draw2D, so the deepest accepted part whose figure contains the point is used next, then the root.
	 */
	public EditPart findObjectAtExcluding(Point location, Collection exclusionSet, Conditional conditional) {
		Collection excluded = exclusionSet == null ? Collections.EMPTY_LIST : exclusionSet;
		Map visuals = getVisualPartMap();
		IFigure hit = getRootFigure().findFigureAt(location.x, location.y, new TreeSearch() {
			public boolean accept(IFigure figure) {
				EditPart part = (EditPart) visuals.get(figure);
				return part != null && part != getRootEditPart() && accepts(part, excluded, conditional);
			}

			public boolean prune(IFigure figure) {
				return excluded.contains(figure);
			}
		});
		if (hit != null) {
			return (EditPart) visuals.get(hit);
		}
		// This scan over every entry of the visual-part map happens only in this stub. GEF's
		// viewer answers from the figure search alone.
		EditPart best = null;
		int bestDepth = -1;
		for (Object o : visuals.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			IFigure figure = (IFigure) entry.getKey();
			EditPart part = (EditPart) entry.getValue();
			int depth = depthIfHit(figure, location, excluded);
			if (depth > bestDepth && part != getRootEditPart() && accepts(part, excluded, conditional)) {
				best = part;
				bestDepth = depth;
			}
		}
		if (best != null) {
			return best;
		}
		RootEditPart root = getRootEditPart();
		return root != null && accepts(root, excluded, conditional) ? root : null;
	}

	/** The figure's depth in the figure tree if it shows and contains the point and is not excluded, else -1. */
	private static int depthIfHit(IFigure figure, Point location, Collection excluded) {
		if (!figure.isShowing()) {
			return -1;
		}
		Rectangle bounds = figure.getBounds().getCopy();
		figure.translateToAbsolute(bounds);
		if (!bounds.contains(location)) {
			return -1;
		}
		int depth = 0;
		for (IFigure f = figure; f != null; f = f.getParent(), depth++) {
			if (excluded.contains(f)) {
				return -1;
			}
		}
		return depth;
	}

	public Handle findHandleAt(Point location) {
		for (IFigure f = getRootFigure().findFigureAt(location.x, location.y); f != null; f = f.getParent()) {
			if (f instanceof Handle) {
				return (Handle) f;
			}
		}
		return null;
	}

	/** Runs the pending layout and repaint of the canvas now. */
	public void flush() {
		lws.getUpdateManager().performUpdate();
	}
}
