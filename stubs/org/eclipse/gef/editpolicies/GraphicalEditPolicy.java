/* Stand-in for GEF (org.eclipse.gef.editpolicies): written for this project, not the real library. */
package org.eclipse.gef.editpolicies;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;

/** Edit policy of a graphical host: access to the host figure and the root's layers (feedback). */
public abstract class GraphicalEditPolicy extends AbstractEditPolicy {

	public GraphicalEditPolicy() {
	}

	protected IFigure getHostFigure() {
		return ((GraphicalEditPart) getHost()).getFigure();
	}

	protected IFigure getLayer(Object layer) {
		LayerManager manager = LayerManager.Helper.find(getHost());
		return manager == null ? null : manager.getLayer(layer);
	}

	protected IFigure getFeedbackLayer() {
		return getLayer(LayerConstants.FEEDBACK_LAYER);
	}

	protected void addFeedback(IFigure figure) {
		getFeedbackLayer().add(figure);
	}

	protected void removeFeedback(IFigure figure) {
		// GEF removes the figure from the feedback layer, which fails if it is not there; this
		// stub removes it from any parent and ignores an unparented figure.
		if (figure.getParent() != null) {
			figure.getParent().remove(figure);
		}
	}
}
