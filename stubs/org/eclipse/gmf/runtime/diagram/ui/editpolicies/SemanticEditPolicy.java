/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Turns semantic requests (wrapped in {@link EditCommandRequestWrapper}, and deletes of the host) into the edit
 * command of the element type of the request's context.
 */
public class SemanticEditPolicy extends AbstractEditPolicy {
	@Override
	public Command getCommand(Request request) {
		if (request instanceof EditCommandRequestWrapper) {
			IEditCommandRequest semanticRequest = completeRequest(
					((EditCommandRequestWrapper) request).getEditCommandRequest());
			return semanticRequest == null ? null : getSemanticCommand(semanticRequest);
		}
		if (RequestConstants.REQ_DELETE.equals(request.getType())) {
			DestroyElementRequest destroy = createDestroyRequest();
			return destroy == null ? null : getSemanticCommand(destroy);
		}
		return null;
	}

	@Override
	public boolean understandsRequest(Request request) {
		return request instanceof EditCommandRequestWrapper || RequestConstants.REQ_DELETE.equals(request.getType());
	}

	/** A request to destroy a view becomes a request to destroy the view's semantic element. */
	protected IEditCommandRequest completeRequest(IEditCommandRequest request) {
		if (request instanceof DestroyElementRequest
				&& ((DestroyElementRequest) request).getElementToDestroy() instanceof View) {
			EObject element = ViewUtil.resolveSemanticElement(
					(View) ((DestroyElementRequest) request).getElementToDestroy());
			if (element != null) {
				((DestroyElementRequest) request).setElementToDestroy(element);
			}
		}
		return request;
	}

	/** A destroy request for the host's own semantic element (none for views showing their parent's element). */
	protected DestroyElementRequest createDestroyRequest() {
		EditPart host = getHost();
		if (!(host instanceof IGraphicalEditPart)) {
			return null;
		}
		IGraphicalEditPart part = (IGraphicalEditPart) host;
		View view = part.getNotationView();
		if (view == null || !view.isSetElement()) {
			return null;
		}
		EObject element = part.resolveSemanticElement();
		if (element == null) {
			return null;
		}
		return new DestroyElementRequest(part.getEditingDomain(), element, false);
	}

	/** The edit command of the element type that handles the request, wrapped for GEF; null if none. */
	protected Command getSemanticCommand(IEditCommandRequest request) {
		IElementType type = ElementTypeRegistry.getInstance().getElementType(request.getEditHelperContext());
		if (type == null) {
			return null;
		}
		ICommand command = type.getEditCommand(request);
		return command == null ? null : new ICommandProxy(command);
	}
}
