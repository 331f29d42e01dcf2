package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.commands.SDDuplicateCommand;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDFinallyTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.SDTryTO;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.DuplicateRequest;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Handles duplicate and paste requests for steps and draws a drop line while a duplicate drag is
 * over a call step.
 */
public class DuplicateEditPolicy extends AbstractEditPolicy
{
    /** role for SD */
    public static final String SD_DUPLICATE_ROLE = "sd_duplicate_role"; //$NON-NLS-1$

    /** Highlighter for drop position */
    private Polyline feedback;

    /**
     * {@inheritDoc}
     * <ul>
     * <li>For {@link SDCatchTO}: return <code>null</code> if the target is not
     * a try block.
     * <li>For {@link SDFinallyTO}: return <code>null</code> if the target is
     * not a try block or the try block already has a finally block.
     * <li>for {@link SDAltNextTO}: return <code>null</code> if the target is
     * not an alt block.
     * </ul>
     */
    @Override
    public Command getCommand(final Request request) {
        // Only DuplicateRequest is handled here.
        if (!(request instanceof DuplicateRequest)) {
            return super.getCommand(request);
        }
        final DuplicateRequest requestTyped = (DuplicateRequest) request;

        final EditPart hostUntyped = getHost();

        // An empty compartment never accepts a duplicate.
        if (hostUntyped instanceof ShapeCompartmentEditPart) {
            if (SDDiagramUtil.getTypedChildEditParts(hostUntyped,
                    GraphicalEditPart.class).isEmpty()) {
                return null;
            }
        }

        // Compartments and the return root forward the request to the step under the cursor. Any
        // other host is itself the target step.
        if ((hostUntyped instanceof ShapeCompartmentEditPart)
                || (hostUntyped instanceof SDReturnTORootEditPart)) {
            return getDuplicateCommand(hostUntyped, requestTyped);
        } else {
            final TransactionalEditingDomain domain = TransactionUtil
                    .getEditingDomain(SDDiagramUtil.getModelElement(
                            hostUntyped, SDStepTO.class));
            final View viewContext = SDDiagramUtil.getTypedModel(hostUntyped,
                    View.class);

            // Without a view there is no container to duplicate into.
            if (viewContext == null) {
                return null;
            }

            for (final Iterator<?> it = requestTyped.getEditParts().iterator(); it
                    .hasNext();) {
                final Object next = it.next();
                // The target element is the same in every iteration; each dragged part is checked
                // against it.
                final EObject element = viewContext.getElement();

                if (next instanceof SDCatchTOEditPart) {
                    if (!(element instanceof SDTryTO)) {
                        return null;
                    }
                }

                // Catch and finally parts may only go into a try block.
                if (next instanceof SDFinallyTOEditPart) {
                    if (!(element instanceof SDTryTO)) {
                        return null;
                    }
                }

                // A try block accepts at most one finally block.
                if (next instanceof SDFinallyTOEditPart) {
                    if (element instanceof SDTryTO) {
                        if (((SDTryTO) element).getFinally() != null) {
                            return null;
                        }
                    }
                }

                // Alt-next parts may only go into an alt block.
                if (next instanceof SDAltNextTOEditPart) {
                    if (!(element instanceof SDAltTO)) {
                        return null;
                    }
                }
            }

            // All dragged parts are duplicated together into the host's view.
            return new ICommandProxy(new SDDuplicateCommand(domain, viewContext,
                    requestTyped.getEditParts()));
        }
    }

    /**
     * Checks if the command could/should be executed.
     * 
     * @param part
     *            selected part in the diagram to check.
     * @param request
     *            incoming request.
     * @return the Command to duplicate the given step or <code>null</code>.
     */
    protected Command getDuplicateCommand(final EditPart part,
            final DuplicateRequest request) {
        // find objectEditPart accordingly to cursor position
        // this is necessary for COPY AND PASTE behavior of diagram
        // as diagram paste paste into SDStepTO the host object of the
        // pasting operation
        // but the right paste procedure is to paste into the previous
        // selected step
        // get correct target Edit Part under cursor position
        final EditPart stepPart = findStepEditPartAtCursorLocation(getHost());
        // The cursor must be over a real step, not the compartment, the return root or empty
        // space.
        if (stepPart == null || stepPart instanceof ShapeCompartmentEditPart
                || stepPart instanceof SDReturnTORootEditPart) {
            return null;
        }

        // test target for duplication
        final EObject modelElement = SDDiagramUtil.getModelElement(stepPart);
        // Catch, finally and alt-next steps are rejected as paste targets.
        if ((modelElement instanceof SDCatchTO)
                || (modelElement instanceof SDFinallyTO)
                || (modelElement instanceof SDAltNextTO)) {
            return null;
        }

        // The request is forwarded to the step under the cursor, so that step's own policies
        // decide.
        return stepPart.getCommand(request);
    }

    /**
     * Find step edit part at cursor position
     * 
     * @param hostUntyped
     *            Edit Part used as Return TO operation hosting EditPart
     * @return Cursor overed step
     */
    protected EditPart findStepEditPartAtCursorLocation(
            final EditPart hostUntyped) {
        // get return TO operation hosting EditPart
        SDReturnTORootEditPart rootOpEditPart = null;
        // If the host is not the return root, the root is looked up through the diagram edit part.
        if (hostUntyped instanceof SDReturnTORootEditPart) {
            rootOpEditPart = (SDReturnTORootEditPart) hostUntyped;
        } else {
            final SDSequenceDiagramCTOEditPart diagramEditPart = SDDiagramUtil
                    .getDiagramEditPart(SDDiagramUtil.getModelElement(
                            hostUntyped, SDStepTO.class));

            final List<SDReturnTORootEditPart> rootSteps = SDDiagramUtil
                    .getTypedChildEditParts(diagramEditPart,
                            SDReturnTORootEditPart.class);
            // Only a single root is used. With zero roots or several, the result is null.
            if (rootSteps.size() == 1) {
                rootOpEditPart = rootSteps.get(0);
            }
        }

        if (rootOpEditPart == null) {
            return rootOpEditPart;
        }

        // get cursor location in draw2d coordinates
        final Point point = SequenceDiagramEditPolicyUtils
                .getDraw2DCursorLocation(rootOpEditPart, false);

        // finds EditPart under cursor point inside paste operation diagram
        // editpart
        final EditPart stepPart = rootOpEditPart.getViewer()
                .findObjectAtExcluding(
                        point,
                        Arrays.asList(new Class[] {
                                SDSequenceDiagramCTOEditPart.class,
                                SDReturnTORootEditPart.class }));
        // Diagram and root parts are excluded from the lookup, so the result is a part inside the
        // root, or null.
        return stepPart;
    }

    @Override
    public void showTargetFeedback(final Request request) {
        // Only ChangeBoundsRequests get a drop line, and plain moves are excluded.
        if (!(request instanceof ChangeBoundsRequest)) {
            return;
        }

        if (RequestConstants.REQ_MOVE.equals(request.getType())) {
            return;
        }

        final EditPart hostUntyped = getHost();
        // get host edit part at cursor dropping position
        final EditPart partAtCursorLocation = findStepEditPartAtCursorLocation(hostUntyped);
        // Get its associated SDStepTO object
        final SDStepTO modelElement = SDDiagramUtil.getModelElement(
                partAtCursorLocation, SDStepTO.class);

        // Only call steps get the drop line.
        if (modelElement == null || !(modelElement instanceof SDCallStepTO)) {
            return;
        }

        // Created once and registered with the host. eraseTargetFeedback removes it again.
        if (feedback == null) {
            // Create the feedback and register it with the host
            feedback = SequenceDiagramEditPolicyUtils.createFeedback();
            SequenceDiagramEditPolicyUtils.addFeedback(feedback, hostUntyped);
        }

        // get figure at cursorLocation
        if (partAtCursorLocation instanceof GraphicalEditPart) {
            final GraphicalEditPart part = (GraphicalEditPart) partAtCursorLocation;
            final Rectangle bounds = part.getFigure().getBounds().getCopy();
            // get parent bounds as step rectangle is similar the one from its
            // parent
            // and we need to correctly position matching feedback line
            part.getFigure().getParent().translateToAbsolute(bounds);
            // Translated again through the feedback's parent before the scroll offset is applied.
            feedback.getParent().translateToAbsolute(bounds);
            // shift the bottom right corner by the scroll offset
            final Point bottom = bounds.getBottomRight().translate(
                    SDDiagramUtil.getScroll(part));
            // From here assign bounds to calling method to compute target
            // feedback
            SequenceDiagramEditPolicyUtils.prepareTargetFeedback(bottom,
                    feedback, bounds);
        }

        super.showTargetFeedback(request);
    }

    @Override
    public void eraseTargetFeedback(final Request request) {
        if (feedback != null) {
            // removes feedback of drop position
            SequenceDiagramEditPolicyUtils.removeFeedback(feedback, getHost());
            // Reset so the next showTargetFeedback creates and registers a fresh line.
            feedback = null;
        }
        super.eraseTargetFeedback(request);
    }

}
