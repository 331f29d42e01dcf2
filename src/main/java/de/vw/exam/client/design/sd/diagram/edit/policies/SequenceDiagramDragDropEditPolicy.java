package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.commands.MoveLabelCommand;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO2011EditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.DragDropEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;

/**
 * Special DragDrop-EditPolicy (children-DragAndDrop Policy) for
 * {@link SequencerDiagramEditPart} and all compartments or containers beneath (e.g. Alt-Fragments, Try-Fragments).
 */
public class SequenceDiagramDragDropEditPolicy extends DragDropEditPolicy {

	/** Shows a line to visualize the Position where a fragment will be inserted */
	private Polyline feedbackFigure;

	/**
	 * Removes the insertion line feedback.
	 */
	@Override
	public void eraseTargetFeedback(Request request) {
		// Reset to null so the next showTargetFeedback creates a new figure and adds it to the
		// feedback layer again.
		if (feedbackFigure != null) {
			removeFeedback(feedbackFigure);
			feedbackFigure = null;
		}
	}

	/**
	 * Returns the actual dnd command or <code>null</code> if children type of dropped is not
	 * supported.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Command getCommand(Request request) {
		EditPart host = getHost();

		// Adding and cloning are only handled when the host's model element is an argument value.
		// Every other host gets a null command for these request types.
		if (request instanceof ChangeBoundsRequest
				&& (request.getType().equals("add children") || request.getType().equals("clone"))) {
			ChangeBoundsRequest req = (ChangeBoundsRequest) request;
			Object modelElement = SDDiagramUtil.getModelElement(getHost(), SDArgumentValueTO.class);

			if (modelElement != null) {
				if (isAddOrCloneAllowed(req)) {
					// The add or clone becomes a label move on the host's argument value, wrapped
					// for the GEF command stack.
					return new ICommandProxy(new MoveLabelCommand((SDArgumentValueTO) modelElement, req, getHost()));
				}

				return null;
			}

			return null;
		}

		// Drops are checked here instead of going straight to the default handling, so the key and
		// type restrictions below apply.
		if (request instanceof ChangeBoundsRequest && "drop".equals(request.getType())) {
			return getDropOrMoveCommand(host, request);
		}

		// Creating new views through this policy is never allowed.
		if (request instanceof CreateViewRequest) {
			return null;
		}

		return super.getCommand(request);
	}

	/**
	 * Returns the command for dropping the edit parts of the request on the host, or <code>null</code> if the drop
	 * is not allowed.
	 */
	private Command getDropOrMoveCommand(EditPart host, Request request) {
		ChangeBoundsRequest req = (ChangeBoundsRequest) request;

		// A call step does not take drops itself. Its parent edit part decides, with the same
		// request.
		if (host instanceof SDCallStepTOEditPart) {
			SDCallStepTOEditPart hostTyped = (SDCallStepTOEditPart) host;
			return hostTyped.getParent().getCommand(request);
		}

		// no drop possible when the ctr-key is pressed
		if (SequenceDiagramEditPolicyUtils.getKeyState(request, SequenceDiagramEditPolicyUtils.CTRL_KEY_PRESSED)) {
			return null;
		}

		if (!hasOnlyFragments(req)) {
			return null;
		}

		// A step cannot be dropped onto a text-aware part.
		if (!isAddOrCloneAllowed(req)) {
			return null;
		}

		return super.getCommand(request);
	}

	/**
	 * Displays a line feedback where the dragged element will be inserted. No feedback is shown on argument values,
	 * text-aware edit parts and fragments.
	 */
	@Override
	public void showTargetFeedback(Request request) {
		// No insertion line is shown on argument values or text-aware parts.
		if (getHost() instanceof SDArgumentValueTO2011EditPart || getHost() instanceof ITextAwareEditPart) {
			return;
		}

		if (SequenceDiagramEditPolicyUtils.checkIsFragment(getHost())) {
			return;
		}

		if (request instanceof ChangeBoundsRequest) {
			ChangeBoundsRequest req = (ChangeBoundsRequest) request;

			// The line is created lazily once, then reused on every mouse move until
			// eraseTargetFeedback removes it.
			if (feedbackFigure == null) {
				feedbackFigure = SequenceDiagramEditPolicyUtils.createFeedback();
				getLayer(LayerConstants.FEEDBACK_LAYER).add(feedbackFigure);
			}

			// The location is copied so the request's own location is not changed.
			Point location = req.getLocation().getCopy();

			final int x = 55; // STANDARD_INDENTATION
			location.x = x;

			// adjust for vertical scrolling
			final int y = location.y;
			// The request's y is in viewport coordinates, so the vertical scroll is added to place
			// the line in the diagram.
			location.y = y + SDDiagramUtil.getVerticalScroll(getHost());
			// Both points are replaced on each call, so the line always has exactly two points.
			feedbackFigure.removeAllPoints();
			feedbackFigure.insertPoint(location, 0);

			// get end point
			location = getHostFigure().getBounds().getBottomRight().getCopy();
			getHostFigure().translateToAbsolute(location);
			feedbackFigure.getParent().translateToAbsolute(location);

			// The end point takes the same y as the start point, so the line stays horizontal.
			location.y = y + SDDiagramUtil.getVerticalScroll(getHost());
			feedbackFigure.insertPoint(location, 1);
		}
	}

	private boolean isAddOrCloneAllowed(ChangeBoundsRequest req) {
		for (Object test : req.getEditParts()) {
			EditPart part = (EditPart) test;
			Object modelElement2 = SDDiagramUtil.getModelElement(part);
			// Any single step dragged onto a text-aware host rejects the whole request.
			if ((modelElement2 instanceof SDStepTO) && getHost() instanceof ITextAwareEditPart) {
				return false;
			}
		}
		return true;
	}

	private static boolean hasOnlyFragments(ChangeBoundsRequest req) {
		return !hasOnlyTypedEditPart(req, Arrays.asList(SDAltNextTOEditPart.class, SDCatchTOEditPart.class,
				SDFinallyTOEditPart.class));
	}

	/**
	 * Checks if the <code>req</code> has only the type of editparts contained in the list
	 * 
	 * @param req
	 * @param list
	 * @return <code>true</code> if the <code>req</code> has only the type of editparts contained
	 *         in the list
	 */
	protected static boolean hasOnlyTypedEditPart(ChangeBoundsRequest req,
			List<Class<? extends ShapeNodeEditPart>> list) {
		List<?> parts = req.getEditParts();
		// An empty request never counts as containing only the listed types.
		if (parts.isEmpty()) {
			return false;
		}

		for (Object part : parts) {
			// The match is on the exact class, so subclasses of the listed edit parts do not
			// count, unlike the instanceof checks elsewhere.
			if (!list.contains(part.getClass())) {
				return false;
			}
		}

		return true;
	}
}
