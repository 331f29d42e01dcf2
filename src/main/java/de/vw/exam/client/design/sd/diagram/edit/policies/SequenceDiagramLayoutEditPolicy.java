/*
 * Lets steps inside a sequence-diagram container be reordered or dragged in from another
 * container, and never lets new elements be created there. A drop location becomes an insertion
 * reference: the first child drawn below the cursor, or null to append. Adding from elsewhere
 * builds an AddStepCommand after semantic checks. Moving within the host works out an index and
 * displacement and builds a RepositionStepCommand. A move runs only when every dragged part is
 * selected.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.commands.AddStepCommand;
import de.vw.exam.client.design.sd.diagram.edit.commands.RepositionStepCommand;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDTryTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDFinallyTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.OrderedLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;

public class SequenceDiagramLayoutEditPolicy extends OrderedLayoutEditPolicy {

	private Polyline feedbackFigure;

	/**
	 * Containment feature of the parent model whose EList a move reorders; a step held under a
	 * feature with a different ID makes the move fail.
	 */
	private final EStructuralFeature feature;

	public SequenceDiagramLayoutEditPolicy(EStructuralFeature feature) {
		this.feature = feature;
	}

	/**
	 * One refused child vetoes the whole add. The checks run before the empty test, so an empty
	 * list passes the loop and still yields null.
	 */
	protected Command createAddCommand(List<EditPart> children, EditPart after) {
		EditPart hostUntyped = this.getHost();

		// FIXME; why do we need to check the creation semantically?
		for (EditPart child : children) {
			if (!isAddAllowed(after, hostUntyped, child)) {
				return null;
			}
		}

		IGraphicalEditPart host = (IGraphicalEditPart) hostUntyped;

		// -1 when after is null, meaning a drop at the end, or when after is not a direct host
		// child; it goes to AddStepCommand unchanged.
		int index = host.getChildren().indexOf(after);
		TransactionalEditingDomain domain = host.getEditingDomain();
		if (children.isEmpty()) {
			// no add required
			return null;
		} else {
			AddStepCommand cmd = new AddStepCommand(domain, host, children, index);

			return new ICommandProxy(cmd);
		}
	}

	private static boolean isAddAllowed(EditPart after, EditPart host, EditPart child) {
		// A child already under this host is a reorder, handled by the move path, not an add.
		if (host.getChildren().contains(child)) {
			return false;
		}

		// A null insertion reference means a drop at the end. Then the host is the container.
		EditPart containerPart = after != null ? after.getParent() : host;

		// Finally and catch blocks may only land in a try sub-fragment compartment.
		if ((SDDiagramUtil.getModelElement(child) instanceof SDFinallyTO
				|| SDDiagramUtil.getModelElement(child) instanceof SDCatchTO)
				&& !(containerPart instanceof SDTryTOFragmentSubFragmentCompartmentEditPart)) {
			return false;
		}

		// Alternative branches may only land in an alt sub-fragment compartment.
		if (SDDiagramUtil.getModelElement(child) instanceof SDAltNextTO
				&& !(containerPart instanceof SDAltTOFragmentSubFragmentCompartmentEditPart)) {
			return false;
		}

		// Guards the IGraphicalEditPart cast in createAddCommand.
		if (!(host instanceof IGraphicalEditPart)) {
			return false;
		}

		return true;
	}

	@Override
	protected Command getAddCommand(Request req) {
		if (req instanceof ChangeBoundsRequest) {
			ChangeBoundsRequest request = (ChangeBoundsRequest) req;
			return createAddCommand(request.getEditParts(), getInsertionReference(request));
		}
		return null;
	}

	/**
	 * The cast holds when reached through getCommand, which forwards moves only for
	 * ChangeBoundsRequest. A null move command is not added, so a refused move should unwrap to
	 * GEF's unexecutable command, not null.
	 */
	@Override
	protected Command getMoveChildrenCommand(Request request) {
		CompoundCommand command = new CompoundCommand();
		List<EditPart> editParts = ((ChangeBoundsRequest) request).getEditParts();
		EditPart insertionReference = getInsertionReference(request);

		command.add(this.createMoveChildCommand(editParts, insertionReference));
		return command.unwrap();
	}

	private boolean isMoveAllowed(List<EditPart> children, EditPart after) {
		// Dropping relative to one of the dragged parts themselves has no defined target position.
		if (children.contains(after)) {
			return false;
		}

		if (!(getHost() instanceof IGraphicalEditPart)) {
			return false;
		}

		return true;
	}

	protected Command createMoveChildCommand(List<EditPart> children, EditPart after) {
		if (!isMoveAllowed(children, after)) {
			return null;
		}

		IGraphicalEditPart host = (IGraphicalEditPart) getHost();

		List<EditPart> typedChildEditParts = SDDiagramUtil.getTypedChildEditParts(host, EditPart.class);
		// Only the first dragged part's position is used; the others move with it.
		int firstChildIndex = typedChildEditParts.indexOf(children.get(0));
		int afterIndex = typedChildEditParts.indexOf(after);

		int newIndex;
		int displacement;
		// No reference means append. With 5 children and the first at 1: newIndex 4, displacement
		// 3.
		if (afterIndex == -1) {
			newIndex = typedChildEditParts.size() - 1;
			displacement = newIndex - firstChildIndex;
		} else {
			newIndex = afterIndex;
			displacement = newIndex - firstChildIndex;
			// Moving down, removing the part shifts later ones up by one. First at 1, after at 3:
			// newIndex 3 then 2, displacement 2 then 1. Moving up, first at 3, after at 1:
			// newIndex 1, displacement -2.
			if (firstChildIndex <= afterIndex) {
				newIndex--;
				displacement--;
			}
		}

		RepositionStepCommand cmd = createRepositionCommand(children, host, newIndex, displacement);
		if (cmd == null) {
			return null;
		}

		return new ICommandProxy(cmd);
	}

	protected Command createMoveChildCommand(EditPart child, EditPart after) {
		return createMoveChildCommand(Arrays.asList(child), after);
	}

	/**
	 * creates the actual move command
	 */
	protected RepositionStepCommand createRepositionCommand(final List<EditPart> children, IGraphicalEditPart host, int newIndex, int displacement) {
		TransactionalEditingDomain domain = host.getEditingDomain();
		// The parent model comes from the first child's parent part, so all children are assumed
		// to share that parent.
		EObject parentModel = SDDiagramUtil.getModelElement(children.get(0).getParent(), EObject.class);

		@SuppressWarnings("unchecked")
		EList<EObject> list = (EList<EObject>) parentModel.eGet(feature);

		for (EditPart child : children) {
			SDStepTO childModel = SDDiagramUtil.getModelElement(child, SDStepTO.class);
			// Children with no SDStepTO model skip this check.
			if (childModel != null && childModel.eContainingFeature().getFeatureID() != feature.getFeatureID()) {
				return null;
			}
		}

		RepositionStepCommand cmd = new RepositionStepCommand(domain, "Move Step", list, SDDiagramUtil.getModelElement(children.get(0), EObject.class), displacement) {

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info) throws ExecutionException {
				// Clears drop feedback before the model changes.
				eraseLayoutTargetFeedback(null);
				eraseTargetFeedback(null);
				CommandResult retVal = super.doExecuteWithResult(progressMonitor, info);
				return retVal;
			}
		};
		cmd.setStepsToMove(children);
		cmd.setNewIndex(newIndex);
		return cmd;
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		return null; // we will not allow the creation of elements ever!
	}

	@Override
	public Command getCommand(final Request req) {
		// Only moves get the selection check; other requests go to the default dispatch.
		if (!RequestConstants.REQ_MOVE_CHILDREN.equals(req.getType())) {
			return super.getCommand(req);
		}

		// a move is only allowed when every moved part is selected
		if (req instanceof ChangeBoundsRequest) {
			ChangeBoundsRequest request = (ChangeBoundsRequest) req;
			boolean allSelected = true;
			List<EditPart> parts = request.getEditParts();
			for (EditPart part : parts) {
				// getSelected() is nonzero for both primary and secondary selection.
				allSelected &= part.getSelected() != 0;
			}

			// An empty list leaves the flag true after the loop, so it is refused here explicitly.
			allSelected &= !parts.isEmpty();

			if (allSelected) {
				return super.getCommand(req);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	protected EditPart getInsertionReference(final Request request) {
		if (!(request instanceof ChangeBoundsRequest)) {
			return null;
		}
		ChangeBoundsRequest req = (ChangeBoundsRequest) request;
		Point location = req.getLocation();
		if (location == null) {
			return null;
		}

		// translateFromAbsoluteToLayoutRelative changes the point in place; the copy keeps the
		// request's location intact.
		location = location.getCopy();
		translateFromAbsoluteToLayoutRelative(location);

		List<GraphicalEditPart> parts = SDDiagramUtil.getTypedChildEditParts(getHost(), GraphicalEditPart.class);
		// Children are scanned in order. With tops at 0, 40 and 80 and the cursor at y 50, the
		// part at 80 is returned; a cursor below all tops returns null.
		for (GraphicalEditPart part : parts) {
			Point top = part.getFigure().getBounds().getTop();
			if (top.y > location.y) {
				return part;
			}
		}
		return null;
	}

	@Override
	protected Command getOrphanChildrenCommand(Request request) {
		// Feedback is removed before the children leave this container.
		eraseTargetFeedback(request);
		return super.getOrphanChildrenCommand(request);
	}

	/**
	 * Intentionally empty; the reposition command calls it with null before running.
	 */
	protected void eraseLayoutTargetFeedback(Request request) {
	}

	/**
	 * Target and source erasure share one figure; the null check makes repeated or mixed calls
	 * harmless.
	 */
	public void eraseTargetFeedback(Request request) {
		if (feedbackFigure != null) {
			removeFeedback(feedbackFigure);
			feedbackFigure = null;
		}
	}

	public void eraseSourceFeedback(Request request) {
		if (feedbackFigure != null) {
			removeFeedback(feedbackFigure);
			feedbackFigure = null;
		}
	}

	protected EditPolicy createChildEditPolicy(EditPart child) {
		// Children can be dragged but not resized.
		return new NonResizableEditPolicy();
	}

	/**
	 * Single-part form of the list-based add, so all add rules apply unchanged.
	 */
	protected Command createAddCommand(EditPart child, EditPart after) {
		return createAddCommand(Arrays.asList(child), after);
	}
}
