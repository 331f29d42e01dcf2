package de.vw.exam.client.design.sd.diagram.generated.edit.policies;

import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.command.ICompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.UnexecutableCommand;
import org.eclipse.gmf.runtime.diagram.core.commands.DeleteCommand;
import org.eclipse.gmf.runtime.diagram.core.commands.SetConnectionEndsCommand;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.SemanticEditPolicy;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DuplicateElementsRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;
import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SequenceDiagramBaseItemSemanticEditPolicy extends SemanticEditPolicy {

	/**
	 * Extended request data key to hold editpart visual id.
	 * @generated
	 */
	public static final String VISUAL_ID_KEY = "visual_id"; //$NON-NLS-1$

	/**
	 * @generated
	 */
	private static LinkConstraints linkConstraints;

	/**
	 * @generated
	 */
	private final IElementType myElementType;

	/**
	 * @generated
	 */
	protected SequenceDiagramBaseItemSemanticEditPolicy(IElementType elementType) {
		myElementType = elementType;
	}

	/**
	 * Extended request data key to hold editpart visual id.
	 * Add visual id of edited editpart to extended data of the request
	 * so command switch can decide what kind of diagram element is being edited.
	 * It is done in those cases when it's not possible to deduce diagram
	 * element kind from domain element.
	 * Reconnections of a link end become reorient requests of the link's element.
	 * 
	 * @generated
	 */
	public Command getCommand(Request request) {
		if (request instanceof ReconnectRequest) {
			ReconnectRequest reconnect = (ReconnectRequest) request;
			EditPart connection = reconnect.getConnectionEditPart();
			Object view = connection == null ? null : connection.getModel();
			if (view instanceof View) {
				Integer id = Integer.valueOf(SequenceDiagramVisualIDRegistry.getVisualID((View) view));
				request.getExtendedData().put(VISUAL_ID_KEY, id);
			}
			if (connection == null || reconnect.getTarget() == null) {
				return null;
			}
			if (RequestConstants.REQ_RECONNECT_SOURCE.equals(request.getType())) {
				if (reconnect.getTarget() == reconnect.getConnectionEditPart().getSource()) {
					return null;
				}
				return getReorientRelationshipSourceCommand(reconnect);
			}
			if (RequestConstants.REQ_RECONNECT_TARGET.equals(request.getType())) {
				if (reconnect.getTarget() == reconnect.getConnectionEditPart().getTarget()) {
					return null;
				}
				if (ViewUtil.resolveSemanticElement((View) view) == null) {
					return getReorientRefRelationshipTargetCommand(reconnect);
				}
				return getReorientRelationshipTargetCommand(reconnect);
			}
		}
		return super.getCommand(request);
	}

	/**
	 * @generated
	 */
	public boolean understandsRequest(Request request) {
		return RequestConstants.REQ_RECONNECT_SOURCE.equals(request.getType())
				|| RequestConstants.REQ_RECONNECT_TARGET.equals(request.getType()) || super.understandsRequest(request);
	}

	/**
	 * Returns command for the semantic request: the one of this policy, otherwise the one of the element type's edit
	 * helper. Destroying the host's element also deletes the host's view.
	 * 
	 * @generated
	 */
	protected Command getSemanticCommand(IEditCommandRequest request) {
		Command semanticCommand = getSemanticCommandSwitch(request);
		if (semanticCommand == null) {
			semanticCommand = super.getSemanticCommand(request);
		}
		if (request instanceof DestroyElementRequest && semanticCommand != null) {
			return addDeleteViewCommand(semanticCommand, (DestroyElementRequest) request);
		}
		return semanticCommand;
	}

	/**
	 * @generated
	 */
	protected Command addDeleteViewCommand(Command mainCommand, DestroyElementRequest completedRequest) {
		Object model = getHost().getModel();
		if (!(model instanceof View) || ((View) model).getElement() != completedRequest.getElementToDestroy()) {
			return mainCommand;
		}
		Command deleteViewCommand = getGEFWrapper(new DeleteCommand(getEditingDomain(), (View) model));
		return mainCommand == null ? deleteViewCommand : mainCommand.chain(deleteViewCommand);
	}

	/**
	 * @generated
	 */
	protected Command getSemanticCommandSwitch(IEditCommandRequest req) {
		if (req instanceof CreateRelationshipRequest) {
			return getCreateRelationshipCommand((CreateRelationshipRequest) req);
		} else if (req instanceof CreateElementRequest) {
			return getCreateCommand((CreateElementRequest) req);
		} else if (req instanceof DestroyElementRequest) {
			return getDestroyElementCommand((DestroyElementRequest) req);
		} else if (req instanceof DuplicateElementsRequest) {
			return getDuplicateCommand((DuplicateElementsRequest) req);
		} else if (req instanceof ReorientRelationshipRequest) {
			return getReorientRelationshipCommand((ReorientRelationshipRequest) req);
		}
		return null;
	}

	/**
	 * Returns editing domain from the host edit part.
	 * @generated
	 */
	protected TransactionalEditingDomain getEditingDomain() {
		return ((IGraphicalEditPart) getHost()).getEditingDomain();
	}

	/**
	 * The visual id the request carries (see {@link #VISUAL_ID_KEY}), -1 if none.
	 * @generated
	 */
	protected int getVisualID(IEditCommandRequest request) {
		Object id = request.getParameter(VISUAL_ID_KEY);
		return id instanceof Integer ? ((Integer) id).intValue() : -1;
	}

	/**
	 * @generated
	 */
	protected Command getCreateRelationshipCommand(CreateRelationshipRequest req) {
		return null;
	}

	/**
	 * @generated
	 */
	protected Command getCreateCommand(CreateElementRequest req) {
		return null;
	}

	/**
	 * @generated
	 */
	protected Command getDestroyElementCommand(DestroyElementRequest req) {
		return null;
	}

	/**
	 * @generated
	 */
	protected Command getDuplicateCommand(DuplicateElementsRequest req) {
		return null;
	}

	/**
	 * @generated
	 */
	protected Command getReorientRelationshipCommand(ReorientRelationshipRequest req) {
		return getGEFWrapper(UnexecutableCommand.INSTANCE);
	}

	/**
	 * The new source of the connection (the target of the request) becomes the link's new source element.
	 * @generated
	 */
	protected Command getReorientRelationshipSourceCommand(ReconnectRequest request) {
		EObject connectionSemElement = ViewUtil.resolveSemanticElement((View) request.getConnectionEditPart()
				.getModel());
		EObject targetSemElement = ViewUtil.resolveSemanticElement((View) request.getTarget().getModel());
		EObject oldSemElement = ViewUtil.resolveSemanticElement((View) request.getConnectionEditPart().getSource()
				.getModel());
		ReorientRelationshipRequest semRequest = new ReorientRelationshipRequest(getEditingDomain(),
				connectionSemElement, targetSemElement, oldSemElement, ReorientRelationshipRequest.REORIENT_SOURCE);
		semRequest.addParameters(request.getExtendedData());
		return getSemanticCommand(semRequest);
	}

	/**
	 * The new target of the connection becomes the link's new target element; the edge is moved along.
	 * @generated
	 */
	protected Command getReorientRelationshipTargetCommand(ReconnectRequest request) {
		View edge = (View) request.getConnectionEditPart().getModel();
		EObject connectionSemElement = ViewUtil.resolveSemanticElement(edge);
		EObject targetSemElement = ViewUtil.resolveSemanticElement((View) request.getTarget().getModel());
		EObject oldSemElement = ViewUtil.resolveSemanticElement((View) request.getConnectionEditPart().getTarget()
				.getModel());
		ReorientRelationshipRequest semRequest = new ReorientRelationshipRequest(getEditingDomain(),
				connectionSemElement, targetSemElement, oldSemElement, ReorientRelationshipRequest.REORIENT_TARGET);
		semRequest.addParameters(request.getExtendedData());
		Command command = getSemanticCommand(semRequest);
		if (command == null || !command.canExecute()) {
			return command;
		}
		SetConnectionEndsCommand setEnds = new SetConnectionEndsCommand(getEditingDomain(), "Reconnect"); //$NON-NLS-1$
		setEnds.setEdgeAdaptor(new EObjectAdapter(edge));
		setEnds.setNewTargetAdaptor(new EObjectAdapter((View) request.getTarget().getModel()));
		return command.chain(getGEFWrapper(setEnds));
	}

	/**
	 * Reconnection of a link without an element of its own: there are no such links in this diagram.
	 * @generated
	 */
	protected Command getReorientRefRelationshipTargetCommand(ReconnectRequest request) {
		return getGEFWrapper(UnexecutableCommand.INSTANCE);
	}

	/**
	 * @generated
	 */
	protected Command getGEFWrapper(ICommand cmd) {
		return new ICommandProxy(cmd);
	}

	/**
	 * Clean all shortcuts to the host element from the same diagram
	 * @generated
	 */
	protected void addDestroyShortcutsCommand(ICompositeCommand cmd, View view) {
		assert view.getEAnnotation("Shortcut") == null; //$NON-NLS-1$
		if (view.getDiagram() == null) {
			return;
		}
		for (Iterator<?> it = view.getDiagram().getChildren().iterator(); it.hasNext();) {
			View nextView = (View) it.next();
			if (nextView.getEAnnotation("Shortcut") == null || !nextView.isSetElement() //$NON-NLS-1$
					|| nextView.getElement() != view.getElement()) {
				continue;
			}
			cmd.add(new DeleteCommand(getEditingDomain(), nextView));
		}
	}

	/**
	 * @generated
	 */
	public static LinkConstraints getLinkConstraints() {
		if (linkConstraints == null) {
			linkConstraints = new LinkConstraints();
		}
		return linkConstraints;
	}

	/**
	 * @generated
	 */
	public static class LinkConstraints {

		/**
		 * @generated
		 */
		LinkConstraints() {
			// use static method #getLinkConstraints() to access instance
		}

		/**
		 * A new operation call needs a call step that has no call yet.
		 * @generated
		 */
		public boolean canCreateSDOperationCallTO_3001(SDCallStepTO container, SDCallStepTO source,
				SDLifelineTO target) {
			if (container != null && container.getCall() != null) {
				return false;
			}
			return canExistSDOperationCallTO_3001(container, null, source, target);
		}

		/**
		 * An operation call starts at a call step that holds no other call.
		 * @generated
		 */
		public boolean canExistSDOperationCallTO_3001(SDCallStepTO container, SDOperationCallTO linkInstance,
				SDCallStepTO source, SDLifelineTO target) {
			if (source != null && source.getCall() != null && source.getCall() != linkInstance) {
				return false;
			}
			return true;
		}
	}

}
