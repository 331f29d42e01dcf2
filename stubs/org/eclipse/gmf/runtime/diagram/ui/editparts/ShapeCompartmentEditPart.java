/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.diagram.ui.figures.ShapeCompartmentFigure;
import org.eclipse.gmf.runtime.diagram.ui.layout.FreeFormLayoutEx;

/** A compartment holding shapes (child nodes) in a freeform content pane. */
public abstract class ShapeCompartmentEditPart extends ResizableCompartmentEditPart {
	public ShapeCompartmentEditPart(EObject model) {
		super(model);
	}

	@Override
	protected IFigure createFigure() {
		ShapeCompartmentFigure f = new ShapeCompartmentFigure(getCompartmentName(), getMapMode());
		f.getContentPane().setLayoutManager(getLayoutManager());
		return f;
	}

	protected LayoutManager getLayoutManager() {
		return new FreeFormLayoutEx();
	}

	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles.POPUPBAR_ROLE,
				new org.eclipse.gmf.runtime.diagram.ui.editpolicies.PopupBarEditPolicy());
	}

	@Override
	public DragTracker getDragTracker(Request request) {
		return new org.eclipse.gmf.runtime.diagram.ui.internal.tools.RubberbandDragTracker();
	}
}
