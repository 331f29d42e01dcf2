/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.LocationRequest;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;

/** Edit part of a node shape: its figure is the {@link NodeFigure} from {@link #createNodeFigure()}. */
public abstract class ShapeNodeEditPart extends ShapeEditPart implements INodeEditPart {
	public ShapeNodeEditPart(EObject model) {
		super(model);
	}

	/** A node can start and end connections: the graphical node policy turns them into semantic requests. */
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(org.eclipse.gef.EditPolicy.GRAPHICAL_NODE_ROLE,
				new org.eclipse.gmf.runtime.diagram.ui.editpolicies.GraphicalNodeEditPolicy());
	}

	@Override
	protected IFigure createFigure() {
		return createNodeFigure();
	}

	protected abstract NodeFigure createNodeFigure();

	protected ConnectionAnchor getAnchor(Point location, boolean source) {
		IFigure f = getFigure();
		if (f instanceof NodeFigure) {
			return source ? ((NodeFigure) f).getSourceConnectionAnchorAt(location)
					: ((NodeFigure) f).getTargetConnectionAnchorAt(location);
		}
		return new ChopboxAnchor(f);
	}

	private static Point location(Request request) {
		return request instanceof LocationRequest ? ((LocationRequest) request).getLocation() : null;
	}

	/**
	 * The connection is ignored: this returns the figure's anchor for a null location, whereas GMF
	 * picks the anchor by the terminal id stored on the edge; the target variant below does
	 * likewise.
	 */
	public ConnectionAnchor getSourceConnectionAnchor(org.eclipse.gef.ConnectionEditPart connection) {
		return getAnchor(null, true);
	}

	public ConnectionAnchor getTargetConnectionAnchor(org.eclipse.gef.ConnectionEditPart connection) {
		return getAnchor(null, false);
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return getAnchor(location(request), true);
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return getAnchor(location(request), false);
	}
}
