/*
 * Draws a horizontal feedback line on the return root while something is dragged over it. The line
 * is created on the first ChangeBoundsRequest, redrawn on each later show call, and removed and
 * cleared on erase. Commands come unchanged from DragDropEditPolicy.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.DragDropEditPolicy;

public class SDReturnTORootDragDropEditPolicy extends DragDropEditPolicy {

	/**
	 * Target feedback figure.
	 * 
	 * @see #showTargetFeedback(Request)
	 * @see #eraseTargetFeedback(Request)
	 */
	private Polyline feedbackFigure;

	@Override
	public Command getCommand(Request request) {
		return super.getCommand(request);
	}

	/**
	 * Shows a horizontal feedback line at the request location.
	 * <p>
	 * Nothing is done when the host edit part is not a {@link SDReturnTORootEditPart}.
	 * </p>
	 */
	@Override
	public void showTargetFeedback(Request request) {
		EditPart host = getHost();
		if (!(host instanceof SDReturnTORootEditPart)) {
			return;
		}

		if (request instanceof ChangeBoundsRequest) {
			ChangeBoundsRequest req = (ChangeBoundsRequest) request;
			// The line is created once per drag and reused on later calls; eraseTargetFeedback
			// sets the field to null, so the next drag creates a fresh line.
			if (feedbackFigure == null) {
				feedbackFigure = SequenceDiagramEditPolicyUtils.createFeedback();
				addFeedback(feedbackFigure);
			}
			// Copied so the request's own location is not changed. The start point is fixed at x
			// 55, and its y is shifted by the vertical scroll.
			Point location = req.getLocation().getCopy();
			location.x = 55;
			// The unscrolled y is kept so that the end point can reuse it.
			int y = location.y;
			location.y += SDDiagramUtil.getVerticalScroll(getHost());
			feedbackFigure.removeAllPoints();
			feedbackFigure.insertPoint(location, 0);
			IFigure hostFigure = getHostFigure();
			// The end point's x comes from the host figure's bottom-right corner after the two
			// absolute translations. Its y is then reset to the cursor's y plus scroll, which
			// keeps the line horizontal: with cursor y 120 and scroll 40, both points sit at y
			// 160.
			location = hostFigure.getBounds().getBottomRight().getCopy();
			hostFigure.translateToAbsolute(location);
			feedbackFigure.getParent().translateToAbsolute(location);
			location.y = y + SDDiagramUtil.getVerticalScroll(host);
			feedbackFigure.insertPoint(location, 1);
		}
	}

	@Override
	public void eraseTargetFeedback(Request request) {
		if (feedbackFigure != null) {
			removeFeedback(feedbackFigure);
			feedbackFigure = null;
		}
	}
}
