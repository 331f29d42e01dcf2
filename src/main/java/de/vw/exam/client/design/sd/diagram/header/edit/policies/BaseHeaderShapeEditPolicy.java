/*
 * Edit policy for header figures that turns move and drag requests into a CallerMoveCommand on the
 * diagram's edit part, and draws a vertical feedback line while a move is in progress. Resizing is
 * switched off, but five handles that start a drag are shown. setHost caches the first
 * BaseHeaderFigure under the host figure. showSourceFeedback builds the line beside that figure
 * through buildFeedback and then shifts it to the pointer. eraseSourceFeedback removes the line
 * and drops it, so the next move creates a fresh one. Both the feedback and the command happen
 * only when checkRequestValid finds the pointer inside the vertical span of the host figure's
 * parent.
 */
package de.vw.exam.client.design.sd.diagram.header.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.policies.SequenceDiagramEditPolicyUtils;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.header.edit.commands.CallerMoveCommand;
import de.vw.exam.client.design.sd.diagram.header.figures.BaseHeaderFigure;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ResizableShapeEditPolicy;

/**
 * Shape edit policy for header figures that supports moving them horizontally.
 */
public class BaseHeaderShapeEditPolicy extends ResizableShapeEditPolicy {

    /**
     * key.
     */
    public static final String KEY = "de.vw.exam.client.design.sd.diagram.header.edit.policies"
            + ".BaseHeaderShapeEditPolicy";

    /**
     * feedbackFigure.
     */
    protected Polyline feedbackFigure;

    /**
     * headerFigure.
     */
    protected BaseHeaderFigure headerFigure;

    /**
     * constructor.
     */
    public BaseHeaderShapeEditPolicy() {
        super();
        // Resize direction NONE means no resize handles. The handles built in
        // createSelectionHandles only start a move.
        this.setResizeDirections(PositionConstants.NONE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List createSelectionHandles() {
        // Drag handles go at the four corners and the bottom centre. Dragging any of them produces
        // a move request, not a resize.
        List<?> list = new ArrayList<Object>();
        this.createDragHandle(list, PositionConstants.NORTH_EAST);
        this.createDragHandle(list, PositionConstants.NORTH_WEST);
        this.createDragHandle(list, PositionConstants.SOUTH_EAST);
        this.createDragHandle(list, PositionConstants.SOUTH_WEST);
        this.createDragHandle(list, PositionConstants.SOUTH);
        return list;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHost(final EditPart host) {
        super.setHost(host);
        // Only the first header figure found is kept. If there is none, headerFigure stays null
        // and buildFeedback draws nothing.
        List<BaseHeaderFigure> headerFigures = SDDiagramUtil.getTypedChildFigures(this.getHostFigure(),
                BaseHeaderFigure.class);
        if (headerFigures.size() > 0) {
            this.headerFigure = headerFigures.get(0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean understandsRequest(final Request request) {
        // A move request is accepted whatever the superclass would say, so getCommand is always
        // asked for moves.
        if (request.getType().equals(RequestConstants.REQ_MOVE)) {
            return true;
        }
        return super.understandsRequest(request);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Command getCommand(final Request request) {
        // Only change-bounds requests of type move or drag yield a command. Any other request
        // returns null, so this policy contributes nothing for it.
        final ChangeBoundsRequest requestTyped = SequenceDiagramEditPolicyUtils
                .castRequest(request, ChangeBoundsRequest.class);
        Command retVal = null;
        if (requestTyped != null && (requestTyped.getType().equals(RequestConstants.REQ_MOVE) 
                || requestTyped.getType().equals(RequestConstants.REQ_DRAG))) {
            retVal = this.getMoveLifelineCommand(requestTyped);
        }
        return retVal;
    }

    /**
     * {@inheritDoc}
     */
    public void showSourceFeedback(final Request request) {
        final ChangeBoundsRequest requestTyped = SequenceDiagramEditPolicyUtils
                .castRequest(request, ChangeBoundsRequest.class);
        if (requestTyped != null) {
            if (requestTyped.getType().equals(RequestConstants.REQ_MOVE)) {
                if (this.checkRequestValid(requestTyped)) {
                    // The sign of the horizontal delta chooses the direction; its size is not
                    // used.
                    int xMoveDelta = requestTyped.getMoveDelta().x;
                    // The line is rebuilt on every call, 5 px to the right of the header content
                    // pane, before it is moved to the pointer below.
                    this.buildFeedback(1, this.headerFigure); // Feedback vom Typ=moveRight aufbauen
                    // Without a header figure no line exists, so there is nothing to move.
                    if (this.feedbackFigure == null) {
                        return;
                    }
        
                    // The horizontal scroll is added to the pointer x before it is compared with
                    // the line's centre.
                    int feedbackCenter = this.feedbackFigure.getBounds().getCenter().x;
                    Point scroll = SDDiagramUtil.getScroll(getHost());
                    int xLocation = requestTyped.getLocation().x + scroll.x;
        
                    // Zwischen Beeinflussung der LInie unterscheiden (nach Rechts bzw. nach Links):
                    if (xMoveDelta < 0) { // nach links verschoben ?:
                        // The line follows the pointer only when the pointer has passed it in the
                        // direction of the move. Example: line centre 200, scroll 0, moving left
                        // with pointer at 150 moves the line to x 150; with the pointer at 250 the
                        // line stays at 200.
                        if (feedbackCenter > xLocation) {
                            Point top = feedbackFigure.getBounds().getTop();
                            Point bottom = feedbackFigure.getBounds().getBottom();
                            // Linie anpassen
                            this.feedbackFigure.removeAllPoints();
                            top.x = xLocation;
                            bottom.x = xLocation;
                            this.feedbackFigure.addPoint(top);
                            this.feedbackFigure.addPoint(bottom);
                        }
                    } else if (xMoveDelta > 0) { // nach rechts verschoben ?
                        // This is the mirror case: moving right, the line jumps to the pointer x
                        // only once the pointer lies to the right of the line's centre.
                        if (feedbackCenter < xLocation) {
                            Point top = feedbackFigure.getBounds().getTop();
                            Point bottom = feedbackFigure.getBounds().getBottom();
                            // Linie anpassen:
                            this.feedbackFigure.removeAllPoints();
                            top.x = xLocation;
                            bottom.x = xLocation;
                            this.feedbackFigure.addPoint(top);
                            this.feedbackFigure.addPoint(bottom);
                        }
                    }
                }
            }
        }
    }

    /**
     * Helper method to get the request for moving the entire lifeline.
     * 
     * @param requestTyped
     *            ChangeBoundsRequest
     * @return Command
     */
    protected Command getMoveLifelineCommand(final ChangeBoundsRequest requestTyped) {
        Command retVal = null;
        if (checkRequestValid(requestTyped)) {
            // The raw pointer x is used here, with no scroll added, unlike in showSourceFeedback.
            int xLocation = requestTyped.getLocation().x;

            // diagram editpart holen:
            final SequenceDiagramEditor editor =
                    SDDiagramUtil.getGMFDiagramEditor(this.getHost(), SequenceDiagramEditor.class);
            // The editor found for the host is dereferenced without a null check, so the host must
            // belong to a SequenceDiagramEditor.
            if (editor.getDiagramGraphicalViewer() != null) {
                final SDSequenceDiagramCTOEditPart dgmEditPart =
                        (SDSequenceDiagramCTOEditPart) editor.getDiagramEditPart();

                // Example: pointer x 200 gives 145. Pointer x 40 or 55 gives 55, because only
                // values above 55 are reduced.
                int xPos = xLocation > 55 ? xLocation - 55 : 55;

                // The GMF command is wrapped in an ICommandProxy so it can be returned as a GEF
                // Command. The result is null when the editor has no diagram edit part.
                retVal = dgmEditPart != null ? new ICommandProxy(new CallerMoveCommand(dgmEditPart, xPos)) : null;
            }
        }
        return retVal;
    }

    /**
     * {@inheritDoc}
     */
    protected void showFocus() { // hack, to prevent display of focus
    }

    /**
     * {@inheritDoc}
     */
    protected void hideFocus() { // hack, to prevent hiding of focus.
    }

    /**
     * Helper method to check the request, if it is valid.
     * 
     * @param requestTyped
     *            ChangeBoundsRequest
     * @return boolean
     */
    protected boolean checkRequestValid(final ChangeBoundsRequest requestTyped) {
        // Only the vertical position is checked, with inclusive bounds; x is not limited. Example:
        // parent top 0, height 60 means y 60 is valid and y 61 is not.
        Point location = requestTyped.getLocation();
        if (this.getHostFigure() != null && location != null) {
            IFigure parentFigure = this.getHostFigure().getParent();
            if (parentFigure != null) {
                Rectangle parentBounds = parentFigure.getBounds();
                if (parentBounds.getTop().y <= location.y && parentBounds.getBottom().y >= location.y) {
                    return true;

                }
            }
        }

        return false;
    }

    /**
     * Builds a vertical feedback line beside the given figure (right for positive, left for negative delta).
     * 
     * @param xMoveDelta
     *            int
     * @param targetFigure
     *            BaseHeaderFigure
     */
    protected void buildFeedback(final int xMoveDelta,
            final BaseHeaderFigure targetFigure) {
        // get figure:
        Point bottom = null;
        // The content pane's bounds are used rather than the whole figure, and the line sits 5 px
        // outside them. Example: bounds x 100, width 80 put a right line at x 185 and a left line
        // at x 95.
        Point top = null;
        Rectangle bounds = targetFigure != null ? targetFigure.getContentPane().getBounds() : null;
        if (bounds == null) {
            return;
        }
        // A delta of zero leaves both points null, so nothing is drawn and any existing line keeps
        // its points.
        if (xMoveDelta > 0) {
            bottom = bounds.getBottomRight();
            bottom.translate(5, 0);
            top = bounds.getTopRight();
            top.translate(5, 0);
        } else if (xMoveDelta < 0) {
            bottom = bounds.getBottomLeft();
            bottom.translate(-5, 0);
            top = bounds.getTopLeft();
            top.translate(-5, 0);
        }

        if (bottom != null && top != null) {
            // The feedback figure is created and added to the feedback layer only once per drag,
            // then reused; its points are replaced on each call.
            if (this.feedbackFigure == null) {
                this.feedbackFigure = SequenceDiagramEditPolicyUtils.createFeedback();
                this.addFeedback(this.feedbackFigure);
            }
            this.feedbackFigure.removeAllPoints();
            this.feedbackFigure.addPoint(top);
            this.feedbackFigure.addPoint(bottom);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void eraseSourceFeedback(final Request request) {
        // Clearing the field after removing the figure makes the next buildFeedback create and add
        // a new one.
        super.eraseSourceFeedback(request);
        if (feedbackFigure != null) {
            feedbackFigure.removeAllPoints();
            this.removeFeedback(this.feedbackFigure);
            feedbackFigure = null;
        }
    }
}
