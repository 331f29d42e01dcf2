/*
 * Turns a delete request on the host into commands that destroy the expression values held by its
 * argument label children, and passes every other request to the inherited component policy. Each
 * non-null value gets its own destroy command wrapped for GEF, and these are chained into one
 * command.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTO4001LabelEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;

import java.util.List;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ComponentEditPolicy;
import org.eclipse.gmf.runtime.emf.type.core.commands.DestroyElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;

public class ComponentEditPolicyWithtDestroyRetarget extends
        ComponentEditPolicy
{

    @Override
    public Command getCommand(final Request request) {
        // A delete request is cast to GroupRequest, so a delete request of any other class fails
        // here.
        if (request.getType().equals(RequestConstants.REQ_DELETE)) {
            return getDeleteChildCommand((GroupRequest) request);
        }
        return super.getCommand(request);
    }

    protected Command getDeleteChildCommand(final GroupRequest request) {
        // This stays null when no label has a value, so the delete then yields no command.
        Command retVal = null;

        // add delete commands for the values of all argument labels
        final List<SDArgumentValueTO4001LabelEditPart> labels = SDDiagramUtil
                .getTypedChildEditParts(getHost(),
                        SDArgumentValueTO4001LabelEditPart.class);
        for (final SDArgumentValueTO4001LabelEditPart label : labels) {
            final ExamExpressionTO value = SDDiagramUtil.getModelElement(label,
                    SDArgumentValueTO.class).getValue();
            // Labels without a value are skipped and get no destroy command.
            if (value == null) {
                continue;
            }

            // The false flag means no user confirmation is requested for this destroy.
            final DestroyElementRequest delRequest = new DestroyElementRequest(
                    value, false);
            final DestroyElementCommand cmd = new DestroyElementCommand(
                    delRequest);

            // The first command becomes the head and later ones are chained onto it, so three
            // valued labels give one command running three destroys in label order.
            if (retVal == null) {
                retVal = new ICommandProxy(cmd);
            } else {
                retVal.chain(new ICommandProxy(cmd));
            }
        }

        return retVal;
    }

}
