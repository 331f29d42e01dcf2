package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDTryTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.types.NameTO;

import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeConnectionRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;

/**
 * @generated NOT
 */
public class SimpleNameTORootItemSemanticEditPolicy extends de.vw.exam.client.design.sd.diagram.generated.edit.policies.SimpleNameTORootItemSemanticEditPolicy {

    private Polyline feedback;

    private int stepTextWidth;

    private SDSequenceDiagramCTOEditPart ctoEditPart;

    private SDReturnTORootEditPart rootStepEditPart;

    /**
     * @generated NOT
     */
    @Override
    protected Command getCreateRelationshipCommand(CreateRelationshipRequest req) {

        if (req.getTarget() instanceof NameTO) {
            return null;
        }

        SDSequenceDiagramCTOEditPart typedParent = SDDiagramUtil.getTypedParent(this.getHost(), SDSequenceDiagramCTOEditPart.class);
        List<SDReturnTORootEditPart> parts =
            SDDiagramUtil.getTypedChildEditParts(typedParent, SDReturnTORootEditPart.class);

        SDReturnTORootEditPart rootEditPart = parts.size() > 0 ? parts.get(0) : null;

        Point location = SequenceDiagramEditPolicyUtils.getDraw2DCursorLocation(rootEditPart, true);

        return getCreateRelationshipInRootCommand(rootEditPart, location);
    }

    /**
     * @generated NOT
     */
    @Override
    public void setHost(EditPart host) {
        super.setHost(host);
        SDSequenceDiagramCTO cto = SDDiagramUtil.getCto((EditPart) this.getHost(), SDSequenceDiagramCTO.class);
        if (cto != null) {
            this.stepTextWidth = cto.getStepTextWidth();
        }
        this.ctoEditPart = SDDiagramUtil.getTypedParent(this.getHost(), SDSequenceDiagramCTOEditPart.class);
        List<SDReturnTORootEditPart> rootStepParts =
            SDDiagramUtil.getTypedChildEditParts(this.ctoEditPart, SDReturnTORootEditPart.class);
        this.rootStepEditPart = !rootStepParts.isEmpty() ? rootStepParts.get(0) : null;
    }

    /**
     * @generated NOT
     */
    public static Command getCreateRelationshipInRootCommand(SDReturnTORootEditPart rootEditPart, Point location) {

        // try find call that has not call
        EditPart part = SDDiagramUtil.getStepEditPartAtLocation(rootEditPart, SDCallStepTOEditPart.class, location);

        Command retVal = null;

        EditPolicy policy = null;
        Request request = null;
        if ((part != null) && (SDDiagramUtil.getModelElement(part, SDCallStepTO.class).getCall() == null)) {
            policy = part.getEditPolicy(EditPolicyRoles.SEMANTIC_ROLE);
            CreateRelationshipRequest crRequest =
                new CreateRelationshipRequest(SequenceDiagramElementTypes.SDOperationCallTO_3001);

            crRequest.setSource(SDDiagramUtil.getModelElement(part, SDCallStepTO.class));

            request = new EditCommandRequestWrapper(crRequest);

        } else {

            ShapeCompartmentEditPart compartmentEditPart =
                SDDiagramUtil.getStepEditPartAtLocation(rootEditPart, ShapeCompartmentEditPart.class, location);

            part = compartmentEditPart != null ? compartmentEditPart : rootEditPart;

            if (part instanceof SDTryTOFragmentSubFragmentCompartmentEditPart
                || part instanceof SDAltTOFragmentSubFragmentCompartmentEditPart) {
                return null;
            }

            request =
                new CreateUnspecifiedTypeRequest(Arrays.asList(SequenceDiagramElementTypes.SDOperationCallTO_2010), null);
            if (part != null) {
                policy = part.getEditPolicy("AddSimplifiedCall");
            }
        }

        if (policy != null) {
            retVal = policy.getCommand(request);
        }

        return retVal;

    }

    /**
     * @generated NOT
     */
    @Override
    public void showSourceFeedback(Request request) {
        if (this.feedback == null) {
            this.feedback = SequenceDiagramEditPolicyUtils.createLineFeedback();
            SequenceDiagramEditPolicyUtils.addFeedback(this.feedback, this.getHost());
        }

        if (request instanceof CreateUnspecifiedTypeConnectionRequest && this.rootStepEditPart != null) {
            CreateUnspecifiedTypeConnectionRequest requestTyped = (CreateUnspecifiedTypeConnectionRequest) request;
            Point location = requestTyped.getLocation().getCopy();
            SequenceDiagramEditPolicyUtils.prepareTargetLinkFeedback(location, this.getHost(), this.feedback);
        }
    }

    /**
     * @generated NOT
     */
    @Override
    public void eraseSourceFeedback(Request request) {
        if (this.feedback != null) {
            SequenceDiagramEditPolicyUtils.removeFeedback(this.feedback, this.getHost());
            this.feedback = null;
        }

    }

}
