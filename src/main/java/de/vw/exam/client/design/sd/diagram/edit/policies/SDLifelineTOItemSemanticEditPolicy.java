/*
 * Builds the semantic commands for a lifeline in the sequence diagram: creating operation-call
 * links that end on it, deleting it together with its incoming edges and header shapes, and moving
 * the target end of an operation call onto another lifeline. For link creation, the step under the
 * cursor in the return root part is found, prepareRequest stores parameters on the request, and
 * SDOperationCallTOLinkCreateCommand then receives that request. Deletion gathers every removal
 * into one composite command: header shapes first, then edges, then the lifeline itself.
 * Reconnecting asks the server for the new target's class operations and either keeps the call's
 * operation or chains a FixOperationCallCommand that rebinds it.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.commands.SDOperationCallTOLinkCreateCommand;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDLifelineTORootItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.SequenceDiagram;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ecore.data.ExamProxy;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.sd.SDArgumentTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDOperationDetailTO;
import de.vw.exam.shared.ws1.sd.SDOperationTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gef.util.EditPartUtilities;
import org.eclipse.gmf.runtime.diagram.core.commands.DeleteCommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.DestroyElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.SetValueCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.SetRequest;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;

public class SDLifelineTOItemSemanticEditPolicy extends SDLifelineTORootItemSemanticEditPolicy {

	/**
	 * Rebinds an operation call to a target operation, and each argument value to the target
	 * argument at the same position. The SetValueCommands run directly with null arguments rather
	 * than through the command stack. A failure is logged and the remaining steps still run.
	 */
	public class FixOperationCallCommand extends Command {

		/**
		 * The operation call whose operation and argument values are rebound.
		 */
		private final SDOperationCallTO source;
		/**
		 * The operation that replaces the call's current operation; it must have at least as many
		 * arguments as the call has argument values.
		 */
		private final SDOperationTO target;

		public FixOperationCallCommand(SDOperationCallTO source, SDOperationTO target) {
			super("Fix OperationCall");
			this.source = source;
			this.target = target;
		}

		@Override
		public void execute() {
			SetValueCommand cmd = null;
			// Set Operation
			SetRequest setOperationRequest = new SetRequest(source,
					SequenceDiagramMeta.PACKAGE.getSDOperationCallTO_Operation(), target);
			cmd = new SetValueCommand(setOperationRequest);
			try {
				// If this fails, the error is only logged and the argument loop still runs.
				cmd.execute(null, null);
			} catch (ExecutionException e) {
				Log.logger(this).error("Error during set Operation", e);
			}
			// Set Arguments
			EList<SDArgumentValueTO> argumentValues = source.getArgumentValues();
			EList<SDArgumentTO> targetArguments = target.getArguments();
			// Values are paired with arguments by position: a call with values (a, b) moved onto
			// op(x, y) gets a bound to x and b bound to y.
			for (int i = 0; i < argumentValues.size(); i++) {
				SDArgumentValueTO value = argumentValues.get(i);
				SDArgumentTO arg = targetArguments.get(i);
				// ExamProxy.setProxyURI is applied to each argument before it is referenced, as
				// the reconnect code does for the chosen operation.
				ExamProxy.setProxyURI(arg);
				SetRequest setArgumentRequest = new SetRequest(value,
						SequenceDiagramMeta.PACKAGE.getSDArgumentValueTO_Argument(), arg);
				cmd = new SetValueCommand(setArgumentRequest);
				try {
					cmd.execute(null, null);
				} catch (ExecutionException e) {
					Log.logger(this).error(
							new StringBuilder("Error during set argument value ").append(arg.getName()
									.getDisplayText()).toString(), e);
				}
			}
		}

		@Override
		public void undo() {
			super.undo();
		}

		/**
		 * Delegates to the base GEF Command, whose redo re-runs execute.
		 */
		@Override
		public void redo() {
			super.redo();
		}
	}

	/**
	 * Handles only the operation-call link type; every other type goes to the generated base. The
	 * cursor location is taken relative to the first return root child of the enclosing sequence
	 * diagram part, and the step edit part under it decides how prepareRequest fills the request.
	 */
	@Override
	protected Command getCompleteCreateRelationshipCommand(CreateRelationshipRequest req) {
		if (SequenceDiagramElementTypes.SDOperationCallTO_3001 == req.getElementType()) {
			SDSequenceDiagramCTOEditPart typedParent = SDDiagramUtil.getTypedParent(getHost(),
					SDSequenceDiagramCTOEditPart.class);
			List<SDReturnTORootEditPart> parts = SDDiagramUtil.getTypedChildEditParts(typedParent,
					SDReturnTORootEditPart.class);
			// With no return root child this is null, and the null is passed on to the location
			// and step lookups.
			SDReturnTORootEditPart rootEditPart = parts.size() > 0 ? parts.get(0) : null;
			Point location = SequenceDiagramEditPolicyUtils.getDraw2DCursorLocation(rootEditPart, true);
			ShapeNodeEditPart stepEditPartAtLocation = SDDiagramUtil.getStepEditPartAtLocation(
					rootEditPart, ShapeNodeEditPart.class, location);
			prepareRequest(req, location, stepEditPartAtLocation);
			// The source is read after prepareRequest because that method may have replaced it
			// with a call step.
			return getGEFWrapper(new SDOperationCallTOLinkCreateCommand(req, req.getSource(), req
					.getTarget()));
		}
		return super.getCompleteCreateRelationshipCommand(req);
	}

	/**
	 * Deletes the lifeline with everything attached to it. Header shape deletions come first. Each
	 * incoming edge then has its semantic element destroyed and its view deleted, together with
	 * any transient Shape on the edge's source view that shows the same element. The lifeline is
	 * removed last, through getDestroyElementCommandBase.
	 */
	@Override
	protected Command getDestroyElementCommand(DestroyElementRequest req) {
		View view = SDDiagramUtil.getTypedModel(getHost(), View.class);
		SDLifelineTO modelElement = SDDiagramUtil.getModelElement(getHost(), SDLifelineTO.class);
		CompositeTransactionalCommand cmd = new CompositeTransactionalCommand(getEditingDomain(), null);
		cmd.setTransactionNestingEnabled(false);
		EList<?> targetEdges = view.getTargetEdges();
		SequenceDiagramEditor editor = SDDiagramUtil.getGMFDiagramEditor(getHost(),
				SequenceDiagramEditor.class);
		getHeaderDestroyElementCommand(modelElement, cmd, editor);
		for (Object o : targetEdges) {
			if (o instanceof Edge) {
				Edge edge = (Edge) o;
				DestroyElementRequest r = new DestroyElementRequest(edge.getElement(), false);
				cmd.add(new DestroyElementCommand(r));
				cmd.add(new DeleteCommand(getEditingDomain(), edge));
				View source = edge.getSource();
				// An edge without a source view has no transient children to scan, so only the
				// edge itself is removed.
				List<?> children = (source != null) ? source.getTransientChildren() : Collections
						.emptyList();
				for (Object p : children) {
					if (p instanceof Shape) {
						Shape shape = (Shape) p;
						if (shape.getElement() == edge.getElement()) {
							DestroyElementRequest r2 = new DestroyElementRequest(shape.getElement(), false);
							cmd.add(new DestroyElementCommand(r2));
							cmd.add(new DeleteCommand(getEditingDomain(), shape));
						}

					}
				}
			}
		}
		getDestroyElementCommandBase(req, view, cmd);
		// reduce lets a composite that holds a single command be returned as that command.
		return getGEFWrapper(cmd.reduce());
	}

	/**
	 * The lifeline also has a shape in the header editor's separate diagram. Every
	 * ShapeNodeEditPart there whose model element is this same lifeline object has its view
	 * deleted. Only views are deleted here; the semantic element is destroyed later by
	 * getDestroyElementCommandBase.
	 */
	private void getHeaderDestroyElementCommand(SDLifelineTO modelElement,
			CompositeTransactionalCommand cmd, SequenceDiagramEditor editor) {
		@SuppressWarnings({ "unchecked" })
		LinkedHashSet<?> headerChildren = EditPartUtilities.getAllChildren(editor.getHeaderEditor()
				.getDiagramEditPart());
		for (Object o : headerChildren) {
			if (o instanceof ShapeNodeEditPart) {
				ShapeNodeEditPart part = (ShapeNodeEditPart) o;
				if (SDDiagramUtil.getModelElement(part) == modelElement) {
					Shape shape = SDDiagramUtil.getTypedModel(part, Shape.class);
					cmd.add(new DeleteCommand(getEditingDomain(), shape));
				}
			}
		}
	}

	/**
	 * A view without the "Shortcut" annotation is the lifeline's own view, so shortcuts to it are
	 * destroyed along with the semantic element. A shortcut view only has the view deleted, which
	 * leaves the element in place.
	 */
	private void getDestroyElementCommandBase(DestroyElementRequest req, View view,
			CompositeTransactionalCommand cmd) {
		EAnnotation annotation = view.getEAnnotation("Shortcut"); //$NON-NLS-1$
		if (annotation == null) {
			addDestroyShortcutsCommand(cmd, view);
			cmd.add(new DestroyElementCommand(req));
		} else {
			cmd.add(new DeleteCommand(getEditingDomain(), view));
		}
	}

	/**
	 * Fills the create request for one of two outcomes; "destView" is always the host's view. If
	 * the step under the cursor is a call step that has no call yet, that call step becomes the
	 * source. Otherwise a CreateUnspecifiedTypeRequest carrying an insertion index and the
	 * referenced lifeline is sent to the "AddSimplifiedCall" policy of a suitable part. The
	 * command it returns is stored under "AddSimplifiedCall".
	 */
	protected void prepareRequest(CreateRelationshipRequest req, Point location,
			GraphicalEditPart stepEditPartAtLocation) {
		CreateUnspecifiedTypeRequest request = new CreateUnspecifiedTypeRequest(
				Arrays.asList(SequenceDiagramElementTypes.SDOperationCallTO_2010),
				SequenceDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT);
		// A copy is stored because calculateIndex later translates location in place.
		request.setLocation(location.getCopy());
		req.setParameter("destView", getHost().getModel());
		// By default the new call is inserted right after the hovered step: a step at index 2
		// gives index 3.
		int index = SequenceDiagramEditPolicyUtils.getStepIndexInParent(stepEditPartAtLocation) + 1;
		SDCallStepTO callStep = SDDiagramUtil.getModelElement(stepEditPartAtLocation, SDCallStepTO.class);
		if (callStep == null || callStep.getCall() != null) {
			// Drop outside of a call step without call
			EditPolicy policy = null;
			// For a fragment, the policy is taken from its step compartment and index 0 puts the
			// call first inside the fragment. The loop stops at the first compartment that yields
			// a policy; if none does, index stays 0 and no command is built.
			if (SequenceDiagramEditPolicyUtils.checkIsFragment(stepEditPartAtLocation)) {
				List<ShapeCompartmentEditPart> parts = SDDiagramUtil.getTypedChildEditParts(
						stepEditPartAtLocation, ShapeCompartmentEditPart.class);
				for (ShapeCompartmentEditPart part : parts) {
					if (SequenceDiagramEditPolicyUtils.checkIsStepCompartment(part)) {
						policy = part.getEditPolicy("AddSimplifiedCall"); //$NON-NLS-1$
					}
					index = 0;
					if (policy != null) {
						break;
					}
				}
			} else if (SequenceDiagramEditPolicyUtils.checkIsCall(stepEditPartAtLocation)) {
				// The call's parent is its call step, and the new call goes right after it.
				EditPart callStepUntypedEditPart = stepEditPartAtLocation.getParent();
				index = SequenceDiagramEditPolicyUtils.getStepIndexInParent(callStepUntypedEditPart) + 1;
				policy = callStepUntypedEditPart.getEditPolicy("AddSimplifiedCall"); //$NON-NLS-1$
			} else if (SequenceDiagramEditPolicyUtils.checkIsStepCompartment(stepEditPartAtLocation)) {
				// The index comes from the cursor position, but policy stays null, so no
				// "AddSimplifiedCall" parameter is set.
				index = calculateIndex(location, stepEditPartAtLocation);
			} else if (stepEditPartAtLocation instanceof SDReturnTORootEditPart) {
				index = calculateIndex(location, stepEditPartAtLocation);
				policy = stepEditPartAtLocation.getEditPolicy("AddSimplifiedCall"); //$NON-NLS-1$
			} else if (stepEditPartAtLocation != null) {
				policy = stepEditPartAtLocation.getEditPolicy("AddSimplifiedCall"); //$NON-NLS-1$
			}
			HashMap<Object, Object> parameters = new HashMap<Object, Object>();
			parameters.put("index", new Integer(index)); //$NON-NLS-1$
			parameters.put("ReferencedLifeline", SDDiagramUtil.getModelElement(getHost())); //$NON-NLS-1$
			request.setExtendedData(parameters);
			Command command = null;
			if (policy != null) {
				command = policy.getCommand(request);
			}
			// If no policy was found, or the policy returns no command, the parameter is left
			// absent.
			if (command != null) {
				req.setParameter("AddSimplifiedCall", command); //$NON-NLS-1$
			}
		} else {
			// Drop on call step
			req.setSource(callStep);
			req.setParameter("sourceView", stepEditPartAtLocation.getModel()); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the unexecutable command when the new target is not a lifeline, the host is not a
	 * graphical edit part, the server call fails, or no operation of the target's class fits the
	 * call.
	 */
	@Override
	protected Command getReorientRelationshipTargetCommand(ReconnectRequest request) {
		SDLifelineTO newTarget = SDDiagramUtil.getModelElement(request.getTarget(), SDLifelineTO.class);
		IGraphicalEditPart hostTyped = null;
		if (getHost() instanceof IGraphicalEditPart) {
			hostTyped = (IGraphicalEditPart) getHost();
		}
		if (newTarget != null && hostTyped != null) {
			SequenceDiagram sd;
			try {
				// Fetches the target class's operations from the server; RemoteException and
				// ExamException are logged and end in the unexecutable command.
				sd = ExamServerRepo.INSTANCE.srv().sd();
				SDOperationCallTO sourceOperationCall = SDDiagramUtil.getModelElement(
						request.getConnectionEditPart(), SDOperationCallTO.class);
				List<RefContextTO> classOperations = sd.getClassOperations(Arrays.asList(newTarget
						.getClazz().getId()));
				List<SDOperationDetailTO> operationDetails = SDOperationCallTOLinkCreateCommand
						.getOperationDetails(classOperations);
				// If the target class already has the call's operation, a plain reorient is
				// enough.
				if (operationDetails.contains(sourceOperationCall.getOperation())) {
					return super.getReorientRelationshipTargetCommand(request);
				}
				List<SDOperationDetailTO> possibleTargetOperations = new ArrayList<SDOperationDetailTO>();
				// Candidates are matched by the display text of the operation name.
				for (SDOperationDetailTO opDetail : operationDetails) {
					if (opDetail.getName().getDisplayText()
							.equals(sourceOperationCall.getOperation().getName().getDisplayText())) {
						possibleTargetOperations.add(opDetail);
					}
				}
				// The first candidate with the same argument count wins. For example, if the call
				// uses foo(a, b) and the target class has foo(x) and foo(x, y), foo(x, y) is
				// chosen. The fix is chained after the base reorient, so it runs after the
				// reconnect.
				for (SDOperationDetailTO possibleOperationCall : possibleTargetOperations) {
					if (possibleOperationCall.getArguments().size() == sourceOperationCall.getOperation()
							.getArguments().size()) {
						ExamProxy.setProxyURI(possibleOperationCall);
						Command cmd = super.getReorientRelationshipTargetCommand(request);
						return cmd.chain(new FixOperationCallCommand(sourceOperationCall,
								possibleOperationCall));
					}
				}
			} catch (RemoteException e) {
				SequenceDiagramEditorPlugin.getInstance().logError("Error while reconnecting Lifeline", e); //$NON-NLS-1$
			} catch (ExamException e) {
				SequenceDiagramEditorPlugin.getInstance().logError("Error while reconnecting Lifeline", e); //$NON-NLS-1$
			}
		}
		return UnexecutableCommand.INSTANCE;
	}

	@Override
	protected Command getReorientRefRelationshipTargetCommand(ReconnectRequest request) {
		return super.getReorientRefRelationshipTargetCommand(request);
	}

	/**
	 * Counts the children whose figure bottom lies above the cursor: bottoms 20, 50 and 80 with
	 * the cursor at y 60 give index 2. The caller's point is translated into host-relative
	 * coordinates in place.
	 */
	private int calculateIndex(Point location, GraphicalEditPart stepEditPartAtLocation) {
		List<GraphicalEditPart> parts = SDDiagramUtil.getTypedChildEditParts(stepEditPartAtLocation,
				GraphicalEditPart.class);
		stepEditPartAtLocation.getFigure().translateToRelative(location);
		int index = 0;
		for (GraphicalEditPart part : parts) {
			if (part.getFigure().getBounds().getBottom().y < location.y) {
				++index;
			}
		}
		return index;
	}

}
