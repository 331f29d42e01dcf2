/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.DropObjectsRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.RequestConstants;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.View;

/** Drop of model elements on the host: creates views for the dropped elements in the host's view. */
public class DragDropEditPolicy extends GraphicalEditPolicy {
	public DragDropEditPolicy() {
		super();
	}

	@Override
	public Command getCommand(Request request) {
		if (RequestConstants.REQ_DROP_OBJECTS.equals(request.getType()) && request instanceof DropObjectsRequest) {
			return getDropObjectsCommand((DropObjectsRequest) request);
		}
		return null;
	}

	@Override
	public EditPart getTargetEditPart(Request request) {
		return understandsRequest(request) ? getHost() : null;
	}

	@Override
	public boolean understandsRequest(Request request) {
		return RequestConstants.REQ_DROP_OBJECTS.equals(request.getType());
	}

	protected Command getDropObjectsCommand(DropObjectsRequest request) {
		if (!(getHost() instanceof IGraphicalEditPart)) {
			return null;
		}
		final IGraphicalEditPart host = (IGraphicalEditPart) getHost();
		final View container = host.getNotationView();
		final List<EObject> elements = new ArrayList<>();
		for (Object o : request.getObjects()) {
			if (o instanceof EObject && !(o instanceof View)) {
				elements.add((EObject) o);
			}
		}
		if (container == null || elements.isEmpty() || host.getEditingDomain() == null) {
			return null;
		}
		return new ICommandProxy(new AbstractTransactionalCommand(host.getEditingDomain(), "Drop", null) { //-NLS-1$
			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
					throws ExecutionException {
				List<View> created = new ArrayList<>();
				for (EObject element : elements) {
					// This stub creates each node directly in the host's view, with no semantic
					// hint and no position, and skips dropped views. GMF instead builds a
					// view-creation request at the drop location and asks the host for the
					// command.
					View view = ViewService.createNode(container, element, null, PreferencesHint.USE_DEFAULTS);
					if (view != null) {
						created.add(view);
					}
				}
				return CommandResult.newOKCommandResult(created);
			}
		});
	}
}
