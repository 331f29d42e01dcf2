/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.PopupBarEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.internal.tools.RubberbandDragTracker;
import org.eclipse.gmf.runtime.diagram.ui.layout.FreeFormLayoutEx;

/** The contents edit part of a diagram viewer (a surface, no compartment); its model is the notation diagram. */
public class DiagramEditPart extends GraphicalEditPart {
	public DiagramEditPart(EObject model) {
		super(model);
	}

	@Override
	protected IFigure createFigure() {
		FreeformLayer layer = new FreeformLayer();
		layer.setLayoutManager(new FreeFormLayoutEx());
		return layer;
	}

	@Override
	protected void createDefaultEditPolicies() {
		// Unlike GMF's diagram part, this stub installs no layout, container or creation policy,
		// so requests that need those roles find no policy here.
		super.createDefaultEditPolicies();
		removeEditPolicy(EditPolicy.COMPONENT_ROLE);
		installEditPolicy(EditPolicyRoles.POPUPBAR_ROLE, new PopupBarEditPolicy());
	}

	@Override
	protected void refreshVisuals() {
		refreshBackgroundColor();
		refreshForegroundColor();
	}

	@Override
	public DragTracker getDragTracker(Request request) {
		return new RubberbandDragTracker();
	}

	/** The viewport showing the diagram (the root figure of the viewer). */
	public Viewport getViewport() {
		if (EditPartSupport.isAttached(this)) {
			IFigure root = ((org.eclipse.gef.GraphicalEditPart) getRoot()).getFigure();
			if (root instanceof Viewport) {
				return (Viewport) root;
			}
		}
		for (IFigure f = getFigure(); f != null; f = f.getParent()) {
			if (f instanceof Viewport) {
				return (Viewport) f;
			}
		}
		return null;
	}
}
