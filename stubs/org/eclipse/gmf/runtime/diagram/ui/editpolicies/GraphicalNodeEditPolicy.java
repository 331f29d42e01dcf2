/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeConnectionRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;

/**
 * Connection creation and reconnection on diagram nodes: the requests become semantic relationship requests
 * ({@link CreateRelationshipRequest}, {@link ReorientRelationshipRequest}) answered by the host's semantic policy.
 */
public class GraphicalNodeEditPolicy extends org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy {
	private static final String RELATIONSHIP_REQUEST = "gmf.relationshipRequest"; //-NLS-1$

	public GraphicalNodeEditPolicy() {
		super();
	}

	private IGraphicalEditPart host() {
		return (IGraphicalEditPart) getHost();
	}

	private static List getElementTypes(CreateConnectionRequest request) {
		if (request instanceof CreateUnspecifiedTypeConnectionRequest) {
			return ((CreateUnspecifiedTypeConnectionRequest) request).getElementTypes();
		}
		List types = new ArrayList();
		Object type = request.getNewObjectType();
		if (type instanceof IElementType) {
			types.add(type);
		}
		return types;
	}

	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		EObject source = host().resolveSemanticElement();
		if (source == null) {
			return null;
		}
		for (Object type : getElementTypes(request)) {
			CreateRelationshipRequest relationship = new CreateRelationshipRequest(host().getEditingDomain(), null, source,
					null, (IElementType) type);
			Command command = getHost().getCommand(new EditCommandRequestWrapper(relationship));
			if (command != null && command.canExecute()) {
				request.getExtendedData().put(RELATIONSHIP_REQUEST, relationship);
				return command;
			}
		}
		return null;
	}

	/**
	 * The returned command only completes the semantic relationship, and no notation edge is
	 * created for it, unlike GMF's GraphicalNodeEditPolicy, which also creates the connection view
	 * between the source and target views.
	 */
	@Override
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		Object stored = request.getExtendedData().get(RELATIONSHIP_REQUEST);
		EObject target = host().resolveSemanticElement();
		if (!(stored instanceof CreateRelationshipRequest) || target == null) {
			return null;
		}
		CreateRelationshipRequest relationship = (CreateRelationshipRequest) stored;
		relationship.setTarget(target);
		return getHost().getCommand(new EditCommandRequestWrapper(relationship));
	}

	private Command getReorientCommand(ReconnectRequest request, int direction) {
		org.eclipse.gef.EditPolicy semantic = getHost().getEditPolicy(EditPolicyRoles.SEMANTIC_ROLE);
		if (semantic != null && semantic.understandsRequest(request)) {
			// the host's semantic policy answers the reconnection itself
			return null;
		}
		ConnectionEditPart connection = request.getConnectionEditPart();
		if (!(connection instanceof IGraphicalEditPart)) {
			return null;
		}
		EObject relationship = ((IGraphicalEditPart) connection).resolveSemanticElement();
		EObject newEnd = host().resolveSemanticElement();
		Object oldPart = direction == ReorientRelationshipRequest.REORIENT_SOURCE ? connection.getSource()
				: connection.getTarget();
		EObject oldEnd = oldPart instanceof IGraphicalEditPart ? ((IGraphicalEditPart) oldPart).resolveSemanticElement()
				: null;
		if (relationship == null || newEnd == null) {
			return null;
		}
		ReorientRelationshipRequest reorient = new ReorientRelationshipRequest(host().getEditingDomain(), relationship,
				newEnd, oldEnd, direction);
		return getHost().getCommand(new EditCommandRequestWrapper(reorient));
	}

	@Override
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		return getReorientCommand(request, ReorientRelationshipRequest.REORIENT_SOURCE);
	}

	@Override
	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		return getReorientCommand(request, ReorientRelationshipRequest.REORIENT_TARGET);
	}
}
