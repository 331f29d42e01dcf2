/*
 * Draws move and drop feedback on an argument value figure as one polyline: either a closed
 * rectangle around the host's bounds or a vertical insertion line at the mouse x position.
 * showTargetFeedback checks moved parts with allowTargetFeedback, then passes moves without a
 * position and drops with their location to drawFeedback. drawFeedback reuses one lazily created
 * polyline and, for the insertion line, hands the x offset to the parent
 * StepOperationParameterFigure.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTOEditPart;
import de.vw.exam.client.design.sd.diagram.figures.StepOperationParameterFigure;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.DropObjectsRequest;

public class ArgumentValueNonResizeableEditPolicy extends
        NonResizableEditPolicy
{
    @Override
    public void showTargetFeedback(final Request request) {
        // move children
        if (request instanceof ChangeBoundsRequest) {
            final ChangeBoundsRequest requestTyped = (ChangeBoundsRequest) request;

            // A disallowed move, or any moved part that is not a label or argument value, leaves
            // the current feedback untouched and draws nothing new.
            if (!allowTargetFeedback(requestTyped.getEditParts())) {
                return;
            }
            // A move carries no position here, so null selects the rectangle branch in
            // drawFeedback.
            drawFeedback(null);
        }

        // move new elements
        if (request instanceof DropObjectsRequest) {
            // A drop passes its location, which chooses between a rectangle and an insertion line
            // depending on the parent figure.
            drawFeedback(((DropObjectsRequest) request).getLocation());
        }
    }

    private void drawFeedback(final Point mousePosition) {
        // The polyline is created once, kept in the inherited field and reused on every call; only
        // its points change.
        if (feedback == null) {
            feedback = SequenceDiagramEditPolicyUtils.createFeedback();
            addFeedback(feedback);
        }
        // Points are cleared first, so nothing is drawn when no branch below sets new points, as
        // for a drop whose parent is not a StepOperationParameterFigure.
        feedback.removeAllPoints();

        // got drop request, draw on target. Draw a rectangle if the
        // parameter value is shown in gray
        final IFigure hostFigure = getHostFigure();
        // Works on a copy because the next two steps move the rectangle into absolute,
        // scroll-adjusted coordinates, and doing that to the figure's own bounds would shift the
        // figure.
        final Rectangle bounds = hostFigure.getBounds().getCopy();
        hostFigure.translateToAbsolute(bounds);
        bounds.translate(SDDiagramUtil.getScroll(getHost()));

        if (mousePosition != null) {
            // drop position feedback is drawn only on StepOperationParameterFigure
            final IFigure parent = hostFigure.getParent();
            if (parent instanceof StepOperationParameterFigure) {
                final StepOperationParameterFigure stepOpParamFigure = (StepOperationParameterFigure) parent;
                final TypedIdLabel pv = stepOpParamFigure
                        .getFigureParameterValue();
                // This compares the reference against the shared gray constant: a gray parameter
                // value gets the whole-figure rectangle instead of an insertion line.
                if (pv.getForegroundColor() == ColorConstants.gray) {
                    // display the rectangle
                    feedback.getPoints().setSize(5);
                    // Five points, with the last equal to the first, close the outline into a
                    // rectangle.
                    feedback.setPoint(bounds.getTopLeft(), 0);
                    feedback.setPoint(bounds.getTopRight(), 1);
                    feedback.setPoint(bounds.getBottomRight(), 2);
                    feedback.setPoint(bounds.getBottomLeft(), 3);
                    feedback.setPoint(bounds.getTopLeft(), 4);
                } else {
                    // draw a vertical line at the x position
                    feedback.getPoints().setSize(2);
                    // The line spans the host's full height at the mouse x.
                    final Point top = new Point(mousePosition.x, bounds
                            .getTopLeft().y);
                    final Point bottom = new Point(mousePosition.x, bounds
                            .getBottomLeft().y);
                    feedback.setPoint(top, 0);
                    feedback.setPoint(bottom, 1);
                    // The offset is measured from the host's left edge, so bounds x 100 and mouse
                    // x 130 give an offset of 30.
                    stepOpParamFigure.setLastFeedbackXOffset(mousePosition.x
                            - bounds.getTopLeft().x);
                }
            }
        } else {
            // display the rectangle
            feedback.getPoints().setSize(5);
            // This draws the same closed five-point rectangle as above and is used for every move
            // request.
            feedback.setPoint(bounds.getTopLeft(), 0);
            feedback.setPoint(bounds.getTopRight(), 1);
            feedback.setPoint(bounds.getBottomRight(), 2);
            feedback.setPoint(bounds.getBottomLeft(), 3);
            feedback.setPoint(bounds.getTopLeft(), 4);
        }
    }

    @Override
    protected boolean allowTargetFeedback(final List<?> objects) {
        // This runs before the parts are examined, so a disallowed move is rejected even when the
        // list is empty.
        if (!isMoveAllowed()) {
            return false;
        }

        // only labels (TextAwareEditPart) and SDArgumentValueTOEditPart
        // get target feedback
        for (final Iterator<?> it = objects.iterator(); it.hasNext();) {
            final Object next = it.next();
            // A single part of any other type rejects the whole request.
            if (!(next instanceof ITextAwareEditPart
                    || next instanceof SDArgumentValueTOEditPart)) {
                return false;
            }
        }
        // The result is the inverse of the inherited check, which is reached only when every part
        // passed the type test; an empty list goes straight to it.
        return !super.allowTargetFeedback(objects);
    }
}
