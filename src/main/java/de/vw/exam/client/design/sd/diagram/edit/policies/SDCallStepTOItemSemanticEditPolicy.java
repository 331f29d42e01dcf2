/*
 * Customises the generated semantic edit policy of a call step so that a link can only start at,
 * or be moved to, a call step whose call is still null. When a link's source is reconnected, the
 * connection edit part is put into the request's extended data under the link edit part's class
 * name. getReorientRelationshipCommand reads it back by that key and uses it as the edge of a
 * SetConnectionEndsCommand whose new source is the host. Deleting a call step builds one composite
 * command, which for a shortcut view only deletes the view.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.commands.SDOperationCallTOLinkCreateCommand;
import de.vw.exam.client.design.sd.diagram.edit.commands.SDOperationCallTOLinkDestroyCommand;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.commands.DeleteCommand;
import org.eclipse.gmf.runtime.diagram.core.commands.SetConnectionEndsCommand;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.DestroyElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

public class SDCallStepTOItemSemanticEditPolicy extends
		de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDCallStepTOItemSemanticEditPolicy {

	@Override
	protected Command getStartCreateRelationshipCommand(CreateRelationshipRequest req) {
		// Only the operation call link type gets special handling; other types, or a source that
		// already has a call, fall through to the superclass.
		if (SequenceDiagramElementTypes.SDOperationCallTO_3001 == req.getElementType()) {
			EObject sourceUntyped = req.getSource();
			if (sourceUntyped instanceof SDCallStepTO) {
				SDCallStepTO source = (SDCallStepTO) sourceUntyped;
				// only allow connections starting at CallSteps without any
				// operation
				if (source.getCall() == null) {
					return getGEFWrapper(new SDOperationCallTOLinkCreateCommand(req, req.getSource(),
							req.getTarget()));
				}
			}
		}
		return super.getStartCreateRelationshipCommand(req);
	}

	@Override
	protected Command getCreateCommand(CreateElementRequest req) {
		// Returning null refuses creation of test flow references on a call step.
		if (SequenceDiagramElementTypes.SDTestFlowRefTO_2012 == req.getElementType()) {
			return null;
		}
		return super.getCreateCommand(req);
	}

	@Override
	protected Command getReorientRelationshipSourceCommand(ReconnectRequest request) {
		EditPart target = request.getTarget();
		if (target instanceof SDOperationCallTOLinkEditPart) {
			// a connection cannot become the source of another connection
			return null;
		}
		SDCallStepTO newCallStep = SDDiagramUtil.getModelElement(target, SDCallStepTO.class);
		// A drop target whose model element is not a call step rejects the reconnect.
		if (newCallStep == null) {
			return null;
		}
		// do not allow connections redirection to steps with already
		// existing operation
		if (newCallStep.getCall() != null) {
			return null;
		}
		// pass the moved connection on to the reorient command
		request.getExtendedData().put(SDOperationCallTOLinkEditPart.class.getName(),
				request.getConnectionEditPart());
		return super.getReorientRelationshipSourceCommand(request);
	}

	@Override
	protected Command getReorientRelationshipCommand(ReorientRelationshipRequest req) {
		EObject newRelationShipEndUntyped = req.getNewRelationshipEnd();
		// A new end that is not a call step yields null, rejecting the reorient.
		if (newRelationShipEndUntyped instanceof SDCallStepTO) {
			SDCallStepTO newTarget = (SDCallStepTO) newRelationShipEndUntyped;
			if (newTarget.getCall() != null) {
				return null;
			}
			SetConnectionEndsCommand setConnectionEndsCommand = new SetConnectionEndsCommand(
					getEditingDomain(), "Move Connection");
			// the host becomes the new source of the moved connection
			setConnectionEndsCommand.setNewSourceAdaptor(getHost());
			// The edge adaptor is the connection edit part that
			// getReorientRelationshipSourceCommand stored under this key; if nothing was stored it
			// is null.
			setConnectionEndsCommand.setEdgeAdaptor((IAdaptable) req
					.getParameter(SDOperationCallTOLinkEditPart.class.getName()));
			// The prepared command is put into the request under its class name before delegating
			// to the superclass.
			req.setParameter(SetConnectionEndsCommand.class.getName(), setConnectionEndsCommand);
			return super.getReorientRelationshipCommand(req);
		}
		return null;
	}

	@Override
	protected Command getDestroyElementCommand(DestroyElementRequest req) {
		// The host's notation view is used below to tell a shortcut from the real element.
		View view = SDDiagramUtil.getTypedModel(getHost(), View.class);

		CompositeTransactionalCommand cmd = new CompositeTransactionalCommand(getEditingDomain(),
				null);
		cmd.setTransactionNestingEnabled(false);

		// remove source connections (relationships)
		List<?> sourceConnections = ((SDCallStepTOEditPart) getHost()).getSourceConnections();
		for (Object sourceConnection : sourceConnections) {
			// The cast assumes every outgoing connection of a call step is an operation call link;
			// any other connection type would throw ClassCastException.
			SDOperationCallTOLinkEditPart con = (SDOperationCallTOLinkEditPart) sourceConnection;
			EObject modelElement = SDDiagramUtil.getModelElement(con);
			// Connections without a model element are skipped rather than destroyed.
			if (modelElement == null) {
				continue;
			}
			DestroyElementRequest r = new DestroyElementRequest(modelElement, false);
			cmd.add(new SDOperationCallTOLinkDestroyCommand(r, con));
		}

		// destroy the semantic elements of all child nodes
		EAnnotation annotation = view.getEAnnotation("Shortcut"); //$NON-NLS-1$
		// A view without the Shortcut annotation is the real element, so its children, its
		// shortcuts and the call step itself are destroyed as well.
		if (annotation == null) {
			for (Object nodeUntyped : view.getChildren()) {
				// Each child view is cast to Node, and its semantic element is destroyed through
				// the override below.
				Node node = (Node) nodeUntyped;
				DestroyElementCommand operation = new DestroyElementCommand(
						new DestroyElementRequest(getEditingDomain(), node.getElement(), false)) {

					@Override
					protected CommandResult doExecuteWithResult(IProgressMonitor monitor,
							IAdaptable info) throws ExecutionException {
						EObject destructeeUntyped = getElementToDestroy();
						// For an operation call, the target lifeline is cleared first; if the call
						// then belongs to no step, the command reports success without running the
						// normal destroy.
						if (destructeeUntyped instanceof SDOperationCallTO) {
							SDOperationCallTO destructee = (SDOperationCallTO) destructeeUntyped;
							// detach the target lifeline
							destructee.setTargetLifeline(null);
							if (destructee.getStep() == null) {
								return CommandResult.newOKCommandResult();
							}
						}
						return super.doExecuteWithResult(monitor, info);
					}
				};
				cmd.add(operation);
			}
			// destroy the shortcuts to this view
			addDestroyShortcutsCommand(cmd, view);

			// remove the call step itself
			cmd.add(new DestroyElementCommand(req));
		}
		else {
			// a shortcut only removes its view
			cmd.add(new DeleteCommand(getEditingDomain(), view));
		}
		// reduce() lets the composite be replaced by its single command when it holds only one, as
		// with the lone DeleteCommand for a shortcut.
		return getGEFWrapper(cmd.reduce());
	}
}
