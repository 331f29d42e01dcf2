/*
 * Adapts GEF's non-resizable selection policy for sequence diagram steps. Selecting a step adds
 * only a move handle. Clone requests become SDDuplicateCommand. Moves are re-sent to the host's
 * parent as "move children" requests. During moves and drops a polyline is drawn at the host to
 * mark where the parts will land. The feedback field is created on the first showTargetFeedback
 * and released in eraseTargetFeedback, so each show and erase pair works on one figure.
 * isMoveAllowed blocks both the feedback and the move command for text-aware hosts.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.commands.SDDuplicateCommand;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTO4001LabelEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO2011EditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.List;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.handles.ResizableHandleKit;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.DropObjectsRequest;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;

/**
 * A non-resizable edit policy that only draws a move handle and shows
 * line feedback for moves and drops.
 * 
 */
public class NonResizableEditPolicy extends
	org.eclipse.gef.editpolicies.NonResizableEditPolicy {

    @Override
    protected void createMoveHandle(@SuppressWarnings("hiding")
    List moveHandles) {
	// The handle uses the selection tracker and an arrow cursor, so dragging it behaves like
	// dragging the host itself.
	ResizableHandleKit.addMoveHandle((GraphicalEditPart) getHost(),
		moveHandles, getSelectTracker(), Cursors.ARROW);
    }

    @Override
    public Command getCommand(Request request) {
	EditPart host = getHost();
	// Only clone-typed change-bounds requests are handled here. Every other request, including
	// plain moves that reach getMoveCommand, goes to the GEF default at the end.
	if ((request instanceof ChangeBoundsRequest)
		&& request.getType().equals(REQ_CLONE)) {
	    ChangeBoundsRequest req = (ChangeBoundsRequest) request;

	    // The editing domain comes from the host's step model element and is looked up before the
	    // checks that may return null.
	    TransactionalEditingDomain domain = TransactionUtil
		    .getEditingDomain(SDDiagramUtil.getModelElement(host,
			    SDStepTO.class));
	    if (host instanceof ShapeCompartmentEditPart) {
		return null;
	    }
	    View viewContext = SDDiagramUtil.getTypedModel(host, View.class);
	    // A view whose container is the Diagram itself is a top-level view and is not duplicated.
	    if (viewContext.eContainer() instanceof Diagram) {
		return null;
	    }

	    // The GMF-style duplicate command is wrapped in ICommandProxy so GEF can run it. It
	    // receives all edit parts of the request, not only the host.
	    return new ICommandProxy(new SDDuplicateCommand(domain,
		    viewContext, req.getEditParts()));
	}
	return super.getCommand(request);

    }

    @Override
    protected void createDragHandle(@SuppressWarnings("hiding")
    List handles, int direction) {
	// no action, a drag-handle does not fit for this policy

    }

    /**
     * Only change-bounds feedback is erased, to match what GEF draws for move and clone requests.
     */
    @Override
    public void eraseSourceFeedback(Request request) {
	if (request instanceof ChangeBoundsRequest) {
	    eraseChangeBoundsFeedback((ChangeBoundsRequest) request);
	}
    }

    /**
     * Left empty, so no ghost outline of the dragged parts is drawn.
     */
    @Override
    public void showSourceFeedback(@SuppressWarnings("hiding")
    Request request) {

    }

    /**
     * Polyline shared by showTargetFeedback and eraseTargetFeedback. It is null whenever no target
     * feedback is shown.
     */
    protected Polyline feedback;

    /**
     * Prepares the line feedback displayed while moving or dropping onto
     * the host.
     */
    @Override
    public void showTargetFeedback(Request request) {
	if (request instanceof ChangeBoundsRequest) {
	    ChangeBoundsRequest requestTyped = (ChangeBoundsRequest) request;
	    // No line is drawn when moves are not allowed or the drag carries argument values or
	    // alt-next, catch or finally parts.
	    if (!allowTargetFeedback(requestTyped.getEditParts())) {
		return;
	    }
	    if (getHost() instanceof SDCallStepTOEditPart) {
		return;
	    }
	    if (REQ_CLONE.equals(request.getType())) {
		return;
	    }
	    // The line is created and added to the feedback layer once, then reused for each mouse
	    // move of the same drag.
	    if (this.feedback == null) {
		this.feedback = SequenceDiagramEditPolicyUtils
			.createFeedback();
		addFeedback(this.feedback);
	    }
	    // Old points are cleared so that repeated calls during a drag do not pile up segments.
	    this.feedback.removeAllPoints();
	    IFigure hostFigure = getHostFigure();
	    // The bounds are copied so the translations below leave the host figure unchanged.
	    Rectangle bounds = hostFigure.getBounds().getCopy();
	    FigureUtilities.getRoot(hostFigure).translateToAbsolute(bounds);
	    this.feedback.getParent().translateToAbsolute(bounds);
	    // The line is anchored at the bottom centre of the host, marking an insertion just below
	    // it.
	    Point location = bounds.getBottom();
	    SequenceDiagramEditPolicyUtils.prepareTargetFeedback(location,
		    this.feedback, bounds);

	}
	if (request instanceof DropObjectsRequest) {
	    IFigure hostFigure = getHostFigure();
	    Rectangle bounds = hostFigure.getBounds().getCopy();
	    Point location = bounds.getBottom().getCopy();
	    hostFigure.translateToAbsolute(location);
	    if (this.feedback == null) {
		this.feedback = SequenceDiagramEditPolicyUtils
			.createFeedback();
		addFeedback(this.feedback);
	    }
	    // Call step hosts get their own drop feedback, built from absolute bounds shifted by the
	    // diagram scroll.
	    if (getHost() instanceof SDCallStepTOEditPart) {
		hostFigure.translateToAbsolute(bounds);
		bounds.translate(SDDiagramUtil.getScroll(getHost()));
		this.feedback.removeAllPoints();
		SDCallStepTO hostElement = SDDiagramUtil.getModelElement(
			getHost(), SDCallStepTO.class);
		// A call step without a call is outlined by a closed rectangle, whose fifth point repeats
		// the first, to show the drop lands inside it. Otherwise only its bottom edge is drawn.
		if (hostElement != null && hostElement.getCall() == null) {
		    this.feedback.addPoint(bounds.getBottomLeft());
		    this.feedback.addPoint(bounds.getBottomRight());
		    this.feedback.addPoint(bounds.getTopRight());
		    this.feedback.addPoint(bounds.getTopLeft());
		    this.feedback.addPoint(bounds.getBottomLeft());
		} else {
		    this.feedback.addPoint(bounds.getBottomLeft());
		    this.feedback.addPoint(bounds.getBottomRight());
		}
	    } else {
		// Other hosts use the absolute bottom-centre point computed above, together with their
		// unconverted bounds.
		SequenceDiagramEditPolicyUtils.prepareTargetFeedback(location,
			this.feedback, bounds);

	    }
	}

    }

    /**
     * Erases the target feedback.
     * 
     */
    @Override
    public void eraseTargetFeedback(Request request) {
	// After the default erase, the own line is removed and the field is cleared, so the next show
	// creates a fresh one.
	super.eraseTargetFeedback(request);

	if (this.feedback != null) {
	    SequenceDiagramEditPolicyUtils.removeFeedback(this.feedback,
		    getHost());
	    this.feedback = null;
	}
    }

    /**
     * Returns false when the host cannot move or any dragged part is an argument value, alt-next,
     * catch or finally part. An empty list gives true when moves are allowed.
     */
    protected boolean allowTargetFeedback(List<?> objects) {
	if (!isMoveAllowed()) {
	    return false;
	}
	for (Object object : objects) {
	    if ((object instanceof SDArgumentValueTO4001LabelEditPart)
		    || (object instanceof SDArgumentValueTO2011EditPart)) {
		return false;
	    }
	    if (object instanceof SDAltNextTOEditPart
		    || object instanceof SDCatchTOEditPart
		    || object instanceof SDFinallyTOEditPart) {
		return false;
	    }

	}
	return true;
    }

    @Override
    protected Command getMoveCommand(ChangeBoundsRequest request) {
	if (!isMoveAllowed()) {
	    return null;
	}
	// The caller's request is retyped in place, so the parent computes the reordering as a move of
	// its children. Code that uses the request after this call sees the new type.
	request.setType("move children");
	return getHost().getParent().getCommand(request);
    }

    protected boolean isMoveAllowed() {
	// Text-aware label parts are never moved on their own.
	if (getHost() instanceof ITextAwareEditPart) {
	    return false;
	}
	return true;
    }
}
