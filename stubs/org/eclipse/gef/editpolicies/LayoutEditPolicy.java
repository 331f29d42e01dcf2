/* Stand-in for GEF (org.eclipse.gef.editpolicies): written for this project, not the real library. */
package org.eclipse.gef.editpolicies;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Policy of a container: maps add/move/create/orphan/clone requests to commands and decorates every child
 * with the PRIMARY_DRAG_ROLE policy from createChildEditPolicy(child).
 */
public abstract class LayoutEditPolicy extends GraphicalEditPolicy {
	private EditPartListener listener;

	public void activate() {
		super.activate();
		for (Object child : getHost().getChildren()) {
			decorateChild((EditPart) child);
		}
		listener = new EditPartListener.Stub() {
			public void childAdded(EditPart child, int index) {
				decorateChild(child);
			}
		};
		getHost().addEditPartListener(listener);
	}

	/**
	 * GEF's LayoutEditPolicy also removes the PRIMARY_DRAG_ROLE policy from each child when
	 * deactivated; this stub leaves those child policies installed and only stops decorating
	 * children added later.
	 */
	public void deactivate() {
		if (listener != null) {
			getHost().removeEditPartListener(listener);
			listener = null;
		}
		super.deactivate();
	}

	/**
	 * Installs createChildEditPolicy(child) as the child's PRIMARY_DRAG_ROLE policy (createChildEditPolicy may return
	 * the child's own one).
	 */
	protected void decorateChild(EditPart child) {
		EditPolicy policy = createChildEditPolicy(child);
		if (policy != null) {
			child.installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, policy);
		}
	}

	protected abstract EditPolicy createChildEditPolicy(EditPart child);

	public Command getCommand(Request request) {
		Object type = request.getType();
		if (REQ_DELETE_DEPENDANT.equals(type)) {
			return getDeleteDependantCommand(request);
		}
		if (REQ_ADD.equals(type)) {
			return getAddCommand(request);
		}
		if (REQ_ORPHAN_CHILDREN.equals(type)) {
			return getOrphanChildrenCommand(request);
		}
		if (REQ_MOVE_CHILDREN.equals(type)) {
			return getMoveChildrenCommand(request);
		}
		if (REQ_CLONE.equals(type) && request instanceof ChangeBoundsRequest) {
			return getCloneCommand((ChangeBoundsRequest) request);
		}
		if (REQ_CREATE.equals(type) && request instanceof CreateRequest) {
			return getCreateCommand((CreateRequest) request);
		}
		return null;
	}

	protected Command getAddCommand(Request request) {
		return null;
	}

	protected Command getCloneCommand(ChangeBoundsRequest request) {
		return null;
	}

	protected abstract Command getCreateCommand(CreateRequest request);

	protected Command getDeleteDependantCommand(Request request) {
		return null;
	}

	protected abstract Command getMoveChildrenCommand(Request request);

	protected Command getOrphanChildrenCommand(Request request) {
		return null;
	}

	public EditPart getTargetEditPart(Request request) {
		Object type = request.getType();
		if (REQ_ADD.equals(type) || REQ_MOVE.equals(type) || REQ_CREATE.equals(type) || REQ_CLONE.equals(type)) {
			return getHost();
		}
		return null;
	}

	public boolean understandsRequest(Request request) {
		Object type = request.getType();
		return REQ_ADD.equals(type) || REQ_MOVE.equals(type) || REQ_CREATE.equals(type) || REQ_CLONE.equals(type)
				|| REQ_MOVE_CHILDREN.equals(type) || REQ_ORPHAN_CHILDREN.equals(type);
	}

	/**
	 * Unlike GEF, a create request that carries a size gets no extra size-on-drop feedback here.
	 */
	public void showTargetFeedback(Request request) {
		Object type = request.getType();
		if (REQ_ADD.equals(type) || REQ_MOVE.equals(type) || REQ_CREATE.equals(type) || REQ_CLONE.equals(type)
				|| REQ_RESIZE_CHILDREN.equals(type)) {
			showLayoutTargetFeedback(request);
		}
	}

	public void eraseTargetFeedback(Request request) {
		Object type = request.getType();
		if (REQ_ADD.equals(type) || REQ_MOVE.equals(type) || REQ_CREATE.equals(type) || REQ_CLONE.equals(type)
				|| REQ_RESIZE_CHILDREN.equals(type)) {
			eraseLayoutTargetFeedback(request);
		}
	}

	protected void showLayoutTargetFeedback(Request request) {
	}

	protected void eraseLayoutTargetFeedback(Request request) {
	}

	/** The figure holding the children's figures (the host's content pane). */
	protected IFigure getLayoutContainer() {
		return ((GraphicalEditPart) getHost()).getContentPane();
	}

	protected Point getLayoutOrigin() {
		return getLayoutContainer().getClientArea().getLocation();
	}

	/** Converts absolute coordinates into coordinates relative to the layout container's client area. */
	protected void translateFromAbsoluteToLayoutRelative(Translatable t) {
		IFigure figure = getLayoutContainer();
		figure.translateToRelative(t);
		figure.translateFromParent(t);
		Point origin = getLayoutOrigin();
		t.performTranslate(-origin.x, -origin.y);
	}

	/** Converts layout-relative coordinates back to absolute coordinates. */
	protected void translateFromLayoutRelativeToAbsolute(Translatable t) {
		IFigure figure = getLayoutContainer();
		Point origin = getLayoutOrigin();
		t.performTranslate(origin.x, origin.y);
		figure.translateToParent(t);
		figure.translateToAbsolute(t);
	}
}
