package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDTryTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOEditPart;

import java.util.Iterator;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.DragDropEditPolicy;

/**
 * Special DragDrop-EditPolicy (children-DragAndDrop Policy) for
 * {@link SequencerDiagramEditPart} and all compartments or containers beneath.
 */
public class SequenceDiagramCompartmentDragDropEditPolicy extends DragDropEditPolicy {

	/**
	 * Returns the actual dnd command or <code>null</code> if children type of dropped is not
	 * supported.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Command getCommand(Request request) {

		EditPart host = getHost();
		// Both compartment types host sub-fragments. The check runs once per request, not once per
		// dragged part.
		boolean isFragmentCompartment = (host instanceof SDAltTOFragmentSubFragmentCompartmentEditPart)
				| (host instanceof SDTryTOFragmentSubFragmentCompartmentEditPart);

		if (request instanceof ChangeBoundsRequest) {
			ChangeBoundsRequest req = (ChangeBoundsRequest) request;
			// One unsupported part rejects the whole request. An empty part list skips the loop
			// and falls through to the default handling.
			for (Iterator it = req.getEditParts().iterator(); it.hasNext();) {
				Object part = it.next();
				// a fragment compartment only accepts catch, finally and alt-next fragments
				if (isFragmentCompartment && !(part instanceof SDCatchTOEditPart
						|| part instanceof SDFinallyTOEditPart
						|| part instanceof SDAltNextTOEditPart)) {
					// A null command means the drop is not allowed on this compartment.
					return null;
				}
			}
		}
		// Requests that are not bounds changes, and hosts that are not fragment compartments, get
		// the default drag and drop handling.
		return super.getCommand(request);
	}

	/**
	 * No target feedback.
	 */
	@Override
	public void showTargetFeedback(Request request) {
		// do nothing
	}

	/**
	 * No source feedback.
	 */
	@Override
	public void showSourceFeedback(Request request) {
		// do nothing

	}

}
