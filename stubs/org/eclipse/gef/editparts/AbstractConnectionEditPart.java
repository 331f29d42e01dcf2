/* Stand-in for GEF (org.eclipse.gef.editparts): written for this project, not the real library. */
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.XYAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;

/**
 * Edit part of a connection: its parent is the root of its source (or target); its figure (a draw2d
 * Connection) lives on the connection layer while the part is in the viewer (addNotify to removeNotify); anchors
 * come from the NodeEditPart ends.
 */
public abstract class AbstractConnectionEditPart extends AbstractGraphicalEditPart implements ConnectionEditPart, LayerConstants {
	/** Anchor used while the source is unknown. */
	protected static final ConnectionAnchor DEFAULT_SOURCE_ANCHOR = new XYAnchor(new Point(10, 10));
	/** Anchor used while the target is unknown. */
	protected static final ConnectionAnchor DEFAULT_TARGET_ANCHOR = new XYAnchor(new Point(100, 100));

	private EditPart sourceEditPart;
	private EditPart targetEditPart;

	protected IFigure createFigure() {
		return new PolylineConnection();
	}

	public Connection getConnectionFigure() {
		return (Connection) getFigure();
	}

	/**
	 * Selects the connection; a drag that starts on one of its ends moves that end to the part under the pointer
	 * (REQ_RECONNECT_TARGET / REQ_RECONNECT_SOURCE to that part, whose command runs on button up).
	 */
	public DragTracker getDragTracker(Request request) {
		// GEF's AbstractConnectionEditPart returns a plain SelectEditPartTracker and leaves
		// reconnection to the endpoint handles of an installed policy. This stub's tracker
		// reconnects by itself when a drag starts within 6 pixels of either end of the line.
		return new org.eclipse.gef.tools.SelectEditPartTracker(this) {
			private org.eclipse.gef.requests.ReconnectRequest reconnect;

			protected boolean handleDragStarted() {
				Point start = getStartLocation();
				Point first = getConnectionFigure().getPoints().getFirstPoint().getCopy();
				Point last = getConnectionFigure().getPoints().getLastPoint().getCopy();
				getFigure().translateToAbsolute(first);
				getFigure().translateToAbsolute(last);
				if (last.getDistance(start) <= 6 || first.getDistance(start) <= 6) {
					reconnect = new org.eclipse.gef.requests.ReconnectRequest(last.getDistance(start) <= 6
							? org.eclipse.gef.RequestConstants.REQ_RECONNECT_TARGET
							: org.eclipse.gef.RequestConstants.REQ_RECONNECT_SOURCE);
					reconnect.setConnectionEditPart(AbstractConnectionEditPart.this);
				}
				return super.handleDragStarted();
			}

			protected boolean handleDragInProgress() {
				if (reconnect == null || !isInState(STATE_DRAG_IN_PROGRESS)) {
					return super.handleDragInProgress();
				}
				reconnect.setLocation(getLocation());
				EditPart target = getCurrentViewer().findObjectAtExcluding(getLocation(),
						java.util.Collections.singleton(getFigure()), p -> p.getTargetEditPart(reconnect) != null);
				target = target == null ? null : target.getTargetEditPart(reconnect);
				reconnect.setTargetEditPart(target);
				setCurrentCommand(target == null ? null : target.getCommand(reconnect));
				return true;
			}

			protected boolean handleButtonUp(int button) {
				if (reconnect != null && stateTransition(STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
					executeCurrentCommand();
					handleFinished();
					return true;
				}
				return super.handleButtonUp(button);
			}
		};
	}

	public EditPart getSource() {
		return sourceEditPart;
	}

	public EditPart getTarget() {
		return targetEditPart;
	}

	public void setSource(EditPart editPart) {
		if (sourceEditPart == editPart) {
			return;
		}
		sourceEditPart = editPart;
		if (sourceEditPart != null) {
			setParent(sourceEditPart.getRoot());
		} else if (targetEditPart == null) {
			setParent(null);
		}
		if (sourceEditPart != null && targetEditPart != null) {
			refresh();
		}
	}

	public void setTarget(EditPart editPart) {
		if (targetEditPart == editPart) {
			return;
		}
		targetEditPart = editPart;
		if (targetEditPart != null) {
			setParent(targetEditPart.getRoot());
		} else if (sourceEditPart == null) {
			setParent(null);
		}
		if (sourceEditPart != null && targetEditPart != null) {
			refresh();
		}
	}

	/** Joins/leaves the viewer (addNotify/removeNotify) when the parent becomes set/unset. */
	public void setParent(EditPart parent) {
		boolean wasNull = getParent() == null;
		boolean becomingNull = parent == null;
		if (becomingNull && !wasNull) {
			removeNotify();
		}
		super.setParent(parent);
		if (wasNull && !becomingNull) {
			addNotify();
		}
	}

	public void addNotify() {
		activateFigure();
		super.addNotify();
	}

	public void removeNotify() {
		deactivateFigure();
		super.removeNotify();
	}

	/** Adds the connection figure to the connection layer. */
	protected void activateFigure() {
		IFigure layer = getLayer(CONNECTION_LAYER);
		if (layer != null && getFigure().getParent() != layer) {
			layer.add(getFigure());
		}
	}

	/** Removes the connection figure from its layer and detaches the anchors. */
	protected void deactivateFigure() {
		if (figure != null && figure.getParent() != null) {
			figure.getParent().remove(figure);
		}
		if (figure instanceof Connection) {
			getConnectionFigure().setSourceAnchor(null);
			getConnectionFigure().setTargetAnchor(null);
		}
	}

	protected void refreshVisuals() {
		refreshSourceAnchor();
		refreshTargetAnchor();
	}

	protected void refreshSourceAnchor() {
		getConnectionFigure().setSourceAnchor(getSourceConnectionAnchor());
	}

	protected void refreshTargetAnchor() {
		getConnectionFigure().setTargetAnchor(getTargetConnectionAnchor());
	}

	protected ConnectionAnchor getSourceConnectionAnchor() {
		if (getSource() instanceof NodeEditPart) {
			ConnectionAnchor anchor = ((NodeEditPart) getSource()).getSourceConnectionAnchor(this);
			if (anchor != null) {
				return anchor;
			}
		}
		// In this stub, a source or target that is not a NodeEditPart, or a node that returns
		// null, falls back to the fixed default anchor. GEF gives a non-node end a ChopboxAnchor
		// on its figure and passes a null anchor from a node through unchanged.
		return DEFAULT_SOURCE_ANCHOR;
	}

	protected ConnectionAnchor getTargetConnectionAnchor() {
		if (getTarget() instanceof NodeEditPart) {
			ConnectionAnchor anchor = ((NodeEditPart) getTarget()).getTargetConnectionAnchor(this);
			if (anchor != null) {
				return anchor;
			}
		}
		return DEFAULT_TARGET_ANCHOR;
	}

	public void setSelected(int value) {
		super.setSelected(value);
	}
}
