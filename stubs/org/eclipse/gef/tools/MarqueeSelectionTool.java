/* Stand-in for GEF (org.eclipse.gef.tools): rubber-band selection, written for this project, not the real library. */
package org.eclipse.gef.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;

/**
 * Drag a rectangle to select the parts in it. The behaviour decides which parts count: nodes inside the
 * rectangle, nodes it touches, connections it touches, or nodes plus the connections between them. Shift
 * adds to the selection, Ctrl toggles; otherwise the result replaces it. A click without drag clears it.
 */
public class MarqueeSelectionTool extends AbstractTool {
	public static final int BEHAVIOR_NODES_CONTAINED = 1;
	public static final int BEHAVIOR_CONNECTIONS_TOUCHED = 2;
	public static final int BEHAVIOR_NODES_CONTAINED_AND_RELATED_CONNECTIONS = 3;
	public static final int BEHAVIOR_NODES_TOUCHED = 4;
	public static final int BEHAVIOR_NODES_TOUCHED_AND_RELATED_CONNECTIONS = 5;

	private int behavior = BEHAVIOR_NODES_CONTAINED;
	private IFigure marquee;

	public MarqueeSelectionTool() {
	}

	public void setMarqueeBehavior(int behavior) {
		this.behavior = behavior;
	}

	protected int getMarqueeBehavior() {
		return behavior;
	}

	protected Rectangle getMarqueeSelectionRectangle() {
		return new Rectangle(getStartLocation(), getLocation());
	}

	/** The parts the rectangle selects under the current behaviour; a modifiable collection. */
	protected Collection calculateMarqueeSelectedEditParts() {
		Rectangle marqueeBounds = getMarqueeSelectionRectangle();
		boolean touch = behavior == BEHAVIOR_NODES_TOUCHED || behavior == BEHAVIOR_NODES_TOUCHED_AND_RELATED_CONNECTIONS;
		boolean nodes = behavior != BEHAVIOR_CONNECTIONS_TOUCHED;
		Collection result = new LinkedHashSet();
		List candidates = new ArrayList(new LinkedHashSet(getCurrentViewer().getEditPartRegistry().values()));
		for (Object o : candidates) {
			if (!(o instanceof GraphicalEditPart) || !isSelectable((GraphicalEditPart) o)) {
				continue;
			}
			Rectangle bounds = absoluteBounds((GraphicalEditPart) o);
			if (o instanceof ConnectionEditPart ? behavior == BEHAVIOR_CONNECTIONS_TOUCHED && marqueeBounds.intersects(bounds)
					: nodes && (touch ? marqueeBounds.intersects(bounds) : marqueeBounds.contains(bounds))) {
				result.add(o);
			}
		}
		if (behavior == BEHAVIOR_NODES_CONTAINED_AND_RELATED_CONNECTIONS
				|| behavior == BEHAVIOR_NODES_TOUCHED_AND_RELATED_CONNECTIONS) {
			for (Object node : new ArrayList(result)) {
				for (Object c : ((GraphicalEditPart) node).getSourceConnections()) {
					ConnectionEditPart connection = (ConnectionEditPart) c;
					if (result.contains(connection.getTarget()) && isSelectable(connection)) {
						result.add(connection);
					}
				}
			}
		}
		return result;
	}

	private static boolean isSelectable(GraphicalEditPart part) {
		// GEF also requires each part to be its own target for the marquee request and its figure
		// not to be fully clipped. This stub checks only selectability, activity, the figure's
		// showing state and the root.
		return part.isSelectable() && part.isActive() && part.getFigure() != null && part.getFigure().isShowing()
				&& part != part.getViewer().getRootEditPart();
	}

	private static Rectangle absoluteBounds(GraphicalEditPart part) {
		Rectangle bounds = part.getFigure().getBounds().getCopy();
		part.getFigure().translateToAbsolute(bounds);
		return bounds;
	}

	protected void performMarqueeSelect() {
		EditPartViewer viewer = getCurrentViewer();
		Collection parts = calculateMarqueeSelectedEditParts();
		if (isModifierDown(SWT.MOD1)) {
			for (Object o : parts) {
				EditPart part = (EditPart) o;
				if (part.getSelected() == EditPart.SELECTED_NONE) {
					viewer.appendSelection(part);
				} else {
					viewer.deselect(part);
				}
			}
		} else if (isModifierDown(SWT.SHIFT)) {
			for (Object o : parts) {
				viewer.appendSelection((EditPart) o);
			}
		} else {
			viewer.setSelection(new StructuredSelection(new ArrayList(parts)));
		}
	}

	private IFigure feedbackLayer() {
		LayerManager layers = LayerManager.Helper.find(getCurrentViewer().getRootEditPart());
		return layers == null ? null : layers.getLayer(LayerConstants.FEEDBACK_LAYER);
	}

	protected void showMarqueeFeedback() {
		IFigure layer = feedbackLayer();
		if (layer == null) {
			return;
		}
		if (marquee == null) {
			// GEF draws an animated dashed XOR rectangle as marquee feedback. This stub adds a
			// static dotted dark gray RectangleFigure.
			RectangleFigure figure = new RectangleFigure();
			figure.setFill(false);
			figure.setLineStyle(Graphics.LINE_DOT);
			figure.setForegroundColor(ColorConstants.darkGray);
			marquee = figure;
			layer.add(marquee);
		}
		Rectangle bounds = getMarqueeSelectionRectangle();
		marquee.translateToRelative(bounds);
		marquee.setBounds(bounds);
	}

	protected void eraseMarqueeFeedback() {
		if (marquee != null && marquee.getParent() != null) {
			marquee.getParent().remove(marquee);
		}
		marquee = null;
	}

	protected boolean handleButtonDown(int button) {
		if (button != 1) {
			setState(STATE_INVALID);
			handleInvalidInput();
		} else {
			stateTransition(STATE_INITIAL, STATE_DRAG);
		}
		return true;
	}

	protected boolean handleDragStarted() {
		return stateTransition(STATE_DRAG, STATE_DRAG_IN_PROGRESS);
	}

	protected boolean handleDragInProgress() {
		if (isInState(STATE_DRAG_IN_PROGRESS)) {
			showMarqueeFeedback();
		}
		return true;
	}

	protected boolean handleButtonUp(int button) {
		if (stateTransition(STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
			eraseMarqueeFeedback();
			performMarqueeSelect();
		} else if (stateTransition(STATE_DRAG, STATE_TERMINAL)) {
			if (getModifiers() == 0) {
				getCurrentViewer().deselectAll();
			}
		} else if (isAnyButtonDown()) {
			return true;
		}
		setState(STATE_TERMINAL);
		handleFinished();
		return true;
	}

	protected boolean handleInvalidInput() {
		eraseMarqueeFeedback();
		return super.handleInvalidInput();
	}

	protected Cursor calculateCursor() {
		return Cursors.CROSS;
	}

	public void deactivate() {
		eraseMarqueeFeedback();
		super.deactivate();
	}
}
