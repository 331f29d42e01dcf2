/*
 * Lets the user reorder lifelines by dragging a lifeline header. During a move, showSourceFeedback
 * picks a target lifeline edit part by walking the diagram's lifelines in order and comparing each
 * centre with the pointer x, then draws the feedback line beside that target.
 * getMoveLifelineCommand turns the target's list position into a new index for a
 * LifelineMoveCommand on the host's lifeline. The target field is shared state, so the command
 * depends on feedback having run for the same drag. Lookups from lifeline to edit part are cached
 * in lifelineMap, which is rebuilt on a miss and cleared on deactivate.
 */
package de.vw.exam.client.design.sd.diagram.header.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.policies.SequenceDiagramEditPolicyUtils;
import de.vw.exam.client.design.sd.diagram.header.edit.commands.LifelineMoveCommand;
import de.vw.exam.client.design.sd.diagram.header.edit.part.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.edit.part.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;

import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;

/**
 * Header edit policy for reordering lifelines by moving them.
 */
public class LifelineHeaderShapeEditPolicy extends BaseHeaderShapeEditPolicy {
    /**
     * lifeline.
     */
    private SDLifelineTO lifeline;

    /**
     * LifelineMap.
     */
    private final HashMap<SDLifelineTO, SDLifelineTOEditPart> lifelineMap =
            new HashMap<SDLifelineTO, SDLifelineTOEditPart>();

    /**
     * target.
     */
    private SDLifelineTOEditPart target;

    /**
     * {@inheritDoc}
     */
    @Override
    public void showSourceFeedback(final Request request) {
        final ChangeBoundsRequest requestTyped = SequenceDiagramEditPolicyUtils
                .castRequest(request, ChangeBoundsRequest.class);
        if (requestTyped != null) {
            if (requestTyped.getType().equals(RequestConstants.REQ_MOVE)) {
                if (checkRequestValid(requestTyped)) {
                    int xDelta = requestTyped.getMoveDelta().x;
                    // The target is reset on every move event, so a zero horizontal delta leaves
                    // no target.
                    target = null;
                    if (xDelta < 0) {
                        this.buildLeftFeedback(requestTyped);
                    }
                    if (xDelta > 0) {
                        this.buildRightFeedback(requestTyped);
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void showTargetFeedback(final Request request) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Command getMoveLifelineCommand(final ChangeBoundsRequest request) {
        Command retVal = null;
        if (checkRequestValid(request)) {
            // The new index is taken from the target chosen during feedback, not from the host.
            SDLifelineTO ll = SDDiagramUtil.getModelElement(target, SDLifelineTO.class);
            if (ll == null) {
                return null;
            }
            int targetIndex = this.indexOfLifeline(ll);
            int newIndex = targetIndex;
            boolean feedbackRight = false;
            if (this.feedbackFigure != null && this.target != null) {
                feedbackRight = this.feedbackFigure.getBounds().getCenter().x
                        > this.target.getFigure().getBounds().getCenter().x;
            }
            // Example: lifelines A, B, C, moving right with target C (index 2). A line right of
            // C's centre keeps index 2; a line left of it gives index 1. The result is then
            // clamped at 0.
            if (request.getMoveDelta().x > 0 && !feedbackRight) {
                newIndex--;
            }
            if (newIndex < 0) {
                newIndex = 0;
            }
            // The command moves the host's own lifeline and receives the unscrolled pointer x
            // along with the computed index.
            retVal = new ICommandProxy(
                    new LifelineMoveCommand(this.getPartForLifeline(lifeline),
                            request.getLocation().x, newIndex));
            return retVal;
        }
        return retVal;
    }

    /**
     * Convenience-method.
     * 
     * @param requestTyped
     *            ChangeBoundsRequest
     */
    private void buildRightFeedback(final ChangeBoundsRequest requestTyped) {
        // The last lifeline cannot move further right, so the line goes beside its own header and
        // it becomes its own target.
        if (this.isLast(lifeline)) {
            super.buildFeedback(1, this.headerFigure);
            target = this.getPartForLifeline(lifeline);
        } else {
            target = (SDLifelineTOEditPart) this.getHost();
            EList<SDLifelineTO> lifelines = lifeline.getDiagram().getLifelines();
            // The first lifeline whose scroll-adjusted centre is at or beyond the pointer x
            // becomes the target. If none is, the loop ends with the last lifeline as target.
            for (SDLifelineTO ll : lifelines) {
                target = this.getPartForLifeline(ll);
                if (this.getTargetXCenter() >= requestTyped.getLocation().x) {
                    break;
                }
            }
            super.buildFeedback(1, target.getPrimaryShape());
        }
    }

    /**
     * getTargetXCenter.
     * 
     * @return int
     */
    private int getTargetXCenter() {
        // This is the centre x of the target's primary shape minus the viewer's horizontal scroll,
        // the value compared with the pointer x.
        return target.getPrimaryShape().getBounds().getCenter().x - SDDiagramUtil.getScroll(target).x;
    }

    /**
     * buildLeftFeedback.
     * 
     * @param requestTyped
     *            ChangeBoundsRequest
     */
    private void buildLeftFeedback(final ChangeBoundsRequest requestTyped) {
        // The first lifeline cannot move further left, so the line goes left of its own header.
        if (this.isFirst(lifeline)) {
            super.buildFeedback(-1, this.headerFigure);
            this.target = this.getPartForLifeline(lifeline);
        } else {
            target = (SDLifelineTOEditPart) this.getHost();
            EList<SDLifelineTO> lifelines = lifeline.getDiagram().getLifelines();
            // Example: centres A 100, B 200, C 300, host C. Pointer 150 stops at B (200 > 150),
            // putting the line left of B. Pointer 350 passes A and B and stops at the host C
            // itself.
            for (SDLifelineTO ll : lifelines) {
                target = this.getPartForLifeline(ll);
                if (this.getTargetXCenter() <= requestTyped.getLocation().x) {
                    if (ll == lifeline) {
                        break;
                    }
                } else {
                    break;
                }
            }
            super.buildFeedback(-1, target.getPrimaryShape());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setHost(final EditPart host) {
        super.setHost(host);
        // The host's lifeline is cached once; every index and list lookup here goes through this
        // lifeline's diagram.
        lifeline = SDDiagramUtil.getModelElement(host, SDLifelineTO.class);
    }

    /**
     * indexOfLifeline.
     * 
     * @param ll
     *            SDLifelineTO
     * @return int
     */
    private int indexOfLifeline(final SDLifelineTO ll) {
        // indexOf returns -1 when the lifeline is not in its diagram's list.
        return (ll.getDiagram().getLifelines().indexOf(ll));
    }

    /**
     * Checks whether the lifeline is the first one of its diagram.
     * 
     * @param ll
     *            SDLifelineTO
     * @return boolean
     */
    private boolean isFirst(final SDLifelineTO ll) {
        if (this.indexOfLifeline(ll) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether the lifeline is the last one of its diagram.
     * 
     * @param ll
     *            SDLifelineTO
     * @return boolean
     */
    private boolean isLast(final SDLifelineTO ll) {
        if (this.indexOfLifeline(ll) == ll.getDiagram().getLifelines().size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * getPartForLifeline.
     * 
     * @param ll
     *            SDLifelineTO
     * @return SDLifelineTOEditPart
     */
    private SDLifelineTOEditPart getPartForLifeline(final SDLifelineTO ll) {
        // On a cache miss the map is cleared and rebuilt from all lifeline edit parts under the
        // nearest SDSequenceDiagramCTOEditPart, so lifelines that were removed drop out. The
        // result is still null if the lifeline has no part.
        SDLifelineTOEditPart retVal = lifelineMap.get(ll);
        if (retVal == null) {
            SDSequenceDiagramCTOEditPart typedParent =
                    SDDiagramUtil.getTypedParent(this.getHost(), SDSequenceDiagramCTOEditPart.class);
            List<SDLifelineTOEditPart> siblings =
                    SDDiagramUtil.getTypedChildEditParts(typedParent, SDLifelineTOEditPart.class);
            this.lifelineMap.clear();
            for (SDLifelineTOEditPart part : siblings) {
                this.lifelineMap.put(SDDiagramUtil.getModelElement(part, SDLifelineTO.class), part);
            }
            retVal = lifelineMap.get(ll);
            return retVal;
        }
        return retVal;
    }

    /**
     * Clears the cached lifeline edit parts and deactivates the policy.
     */
    @Override
    public void deactivate() {
        // Dropping the cached edit parts before deactivating keeps them from being held past this
        // policy's active life.
        this.lifelineMap.clear();
        super.deactivate();
    }

}
