/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ResizableCompartmentEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.figures.ResizableCompartmentFigure;
import org.eclipse.gmf.runtime.draw2d.ui.figures.ConstrainedToolbarLayout;
import org.eclipse.gmf.runtime.notation.DrawerStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;

/**
 * A compartment showing a {@link ResizableCompartmentFigure}; its content pane is the compartment's
 * contents figure and its collapsed state follows the {@link DrawerStyle} of the view.
 */
public abstract class ResizableCompartmentEditPart extends CompartmentEditPart {
	public ResizableCompartmentEditPart(EObject model) {
		super(model);
	}

	public String getCompartmentName() {
		View view = getNotationView();
		return view == null ? "" : view.getType();
	}

	@Override
	protected IFigure createFigure() {
		ResizableCompartmentFigure f = new ResizableCompartmentFigure(getCompartmentName(), getMapMode());
		f.getContentPane().setLayoutManager(new org.eclipse.draw2d.ToolbarLayout());
		return f;
	}

	public ResizableCompartmentFigure getCompartmentFigure() {
		IFigure f = getFigure();
		return f instanceof ResizableCompartmentFigure ? (ResizableCompartmentFigure) f : null;
	}

	@Override
	public IFigure getContentPane() {
		ResizableCompartmentFigure f = getCompartmentFigure();
		return f != null ? f.getContentPane() : getFigure();
	}

	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new ResizableCompartmentEditPolicy());
	}

	@Override
	public EditPolicy getPrimaryDragEditPolicy() {
		EditPolicy policy = getEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE);
		return policy != null ? policy : new ResizableCompartmentEditPolicy();
	}

	@Override
	protected void handleNotificationEvent(Notification event) {
		super.handleNotificationEvent(event);
		if (event.getNewValue() instanceof DrawerStyle) {
			setCollapsed(((DrawerStyle) event.getNewValue()).isCollapsed(), false);
		}
	}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		refreshCollapsed();
		refreshRatio();
	}

	protected void refreshCollapsed() {
		View view = getNotationView();
		Style style = view == null ? null : view.getStyle(NotationPackage.eINSTANCE.getDrawerStyle());
		if (style instanceof DrawerStyle) {
			setCollapsed(((DrawerStyle) style).isCollapsed(), false);
		}
	}

	/**
	 * The animate flag is ignored: the figure collapses or expands at once, and the contents are
	 * laid out again only when its state flipped and the part is active, whereas GMF can animate
	 * the change when animate is true.
	 */
	protected void setCollapsed(boolean collapsed, boolean animate) {
		ResizableCompartmentFigure f = getCompartmentFigure();
		if (f == null) {
			return;
		}
		boolean changed = f.isExpanded() == collapsed;
		if (collapsed) {
			f.collapse();
		} else {
			f.expand();
		}
		if (changed && isActive()) {
			relayoutContents();
		}
	}

	/**
	 * A child added to or removed from an active compartment (not the viewer's contents) resizes its host too: see
	 * {@link #relayoutContents()}.
	 */
	@Override
	protected void refreshChildren() {
		java.util.List<?> before = new java.util.ArrayList<>(getChildren());
		super.refreshChildren();
		if (isActive() && !relayoutPending && getViewer() != null && getViewer().getContents() != this
				&& !before.equals(getChildren()) && org.eclipse.swt.widgets.Display.getCurrent() != null) {
			relayoutPending = true; // once the other parts have taken the change too
			org.eclipse.swt.widgets.Display.getCurrent().asyncExec(() -> {
				relayoutPending = false;
				if (isActive()) {
					relayoutContents();
				}
			});
		}
	}

	private boolean relayoutPending;

	/**
	 * The host's size changes with its compartment: the figures of the viewer's contents are laid out anew, so that
	 * what is placed after the host (figures that place themselves by their predecessor) moves too. A layout pass
	 * sizes a container before its nested figures, so each enclosing compartment takes one more pass.
	 */
	private void relayoutContents() {
		org.eclipse.gef.EditPartViewer viewer = getViewer();
		Object contents = viewer == null ? null : viewer.getContents();
		if (!(contents instanceof org.eclipse.gef.GraphicalEditPart)) {
			return;
		}
		IFigure top = ((org.eclipse.gef.GraphicalEditPart) contents).getFigure();
		for (org.eclipse.gef.EditPart p = this; p != null; p = p.getParent()) {
			if (p instanceof ResizableCompartmentEditPart) {
				top.invalidateTree();
				top.revalidate();
				top.getUpdateManager().performValidation();
			}
		}
		top.repaint();
	}

	protected void refreshRatio() {
		IFigure f = getFigure();
		if (f != null && f.getParent() != null) {
			Object value = EditPartSupport.styleValue(getNotationView(), "RatioStyle", "value");
			setRatio(value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : null);
		}
	}

	/** Hands the size ratio of the compartment to the layout of the parent figure as constraint. */
	protected void setRatio(Double ratio) {
		IFigure f = getFigure();
		IFigure parent = f == null ? null : f.getParent();
		if (parent != null) {
			LayoutManager layout = parent.getLayoutManager();
			if (layout instanceof ConstrainedToolbarLayout && ratio != null) {
				layout.setConstraint(f, ratio);
			}
		}
	}
}
