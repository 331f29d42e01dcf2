/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.commands.CommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.SemanticCreateCommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewAndElementRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.MoveRequest;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Creation and reparenting in the host's view: a {@link CreateViewAndElementRequest} becomes the semantic create
 * command of the host (through its semantic policy) followed by the creation of the view; a plain
 * {@link CreateViewRequest} creates views only; parts added from another container are moved semantically and
 * their views are moved along.
 */
public class CreationEditPolicy extends org.eclipse.gef.editpolicies.LayoutEditPolicy {
	public CreationEditPolicy() {
		super();
	}

	protected IGraphicalEditPart getGraphicalHost() {
		return (IGraphicalEditPart) getHost();
	}

	@Override
	public boolean understandsRequest(Request request) {
		if (RequestConstants.REQ_CREATE.equals(request.getType())) {
			return request instanceof CreateViewRequest || request instanceof CreateUnspecifiedTypeRequest;
		}
		return RequestConstants.REQ_ADD.equals(request.getType()) && request instanceof ChangeBoundsRequest;
	}

	@Override
	public EditPart getTargetEditPart(Request request) {
		return understandsRequest(request) ? getHost() : null;
	}

	@Override
	public Command getCommand(Request request) {
		if (!understandsRequest(request)) {
			return null;
		}
		if (request instanceof CreateUnspecifiedTypeRequest) {
			return getUnspecifiedTypeCreateCommand((CreateUnspecifiedTypeRequest) request);
		}
		if (request instanceof CreateViewAndElementRequest) {
			return getCreateElementAndViewCommand((CreateViewAndElementRequest) request);
		}
		if (request instanceof CreateViewRequest) {
			return getCreateCommand((CreateViewRequest) request);
		}
		return getReparentCommand((ChangeBoundsRequest) request);
	}

	/**
	 * The command of the first element type of the request whose creation is executable here; each type's request
	 * goes through the host, so that the host's own handling of create requests applies to it.
	 */
	protected Command getUnspecifiedTypeCreateCommand(CreateUnspecifiedTypeRequest request) {
		Command fallback = null;
		for (Object type : request.getElementTypes()) {
			CreateRequest typed = request.getRequestForType((IElementType) type);
			Command command = null;
			if (typed instanceof CreateViewAndElementRequest) {
				// the tool asks again for each part under the mouse: the new element goes into this host's element
				final CreateElementRequest element = (CreateElementRequest) ((CreateViewAndElementRequest) typed)
						.getViewAndElementDescriptor().getCreateElementRequestAdapter()
						.getAdapter(CreateElementRequest.class);
				if (element != null) {
					element.setContainer(null);
				}
				command = getHost().getCommand(typed);
			}
			if (command != null && command.canExecute()) {
				return command;
			}
			if (fallback == null) {
				fallback = command;
			}
		}
		return fallback;
	}

	protected Command getCreateElementAndViewCommand(CreateViewAndElementRequest request) {
		final CreateViewAndElementRequest.ViewAndElementDescriptor descriptor = request.getViewAndElementDescriptor();
		final CreateElementRequest createRequest = (CreateElementRequest) descriptor.getCreateElementRequestAdapter()
				.getAdapter(CreateElementRequest.class);
		IGraphicalEditPart host = getGraphicalHost();
		if (createRequest == null || host.getNotationView() == null) {
			return null;
		}
		if (createRequest.getContainer() == null) {
			createRequest.setContainer(host.resolveSemanticElement());
		}
		if (createRequest.getEditingDomain() == null) {
			createRequest.setEditingDomain(host.getEditingDomain());
		}
		Command semantic = getHost().getCommand(new EditCommandRequestWrapper(createRequest));
		if (semantic == null) {
			return null;
		}
		if (!semantic.canExecute()) {
			return UnexecutableCommand.INSTANCE;
		}
		final ICommand semanticCommand = semantic instanceof ICommandProxy ? ((ICommandProxy) semantic).getICommand()
				: new CommandProxy(semantic);
		CompositeCommand composite = new CompositeCommand(createRequest.getLabel());
		composite.add(new SemanticCreateCommand(descriptor.getCreateElementRequestAdapter(), semanticCommand));
		composite.add(new CreateViewCommand(host.getEditingDomain(), host.getNotationView(), descriptor) {
			@Override
			protected EObject getElement() {
				EObject element = createRequest.getNewElement();
				if (element == null && semanticCommand.getCommandResult() != null
						&& semanticCommand.getCommandResult().getReturnValue() instanceof EObject) {
					element = (EObject) semanticCommand.getCommandResult().getReturnValue();
				}
				return element;
			}
		});
		return new ICommandProxy(composite);
	}

	/** Creates the views of the request's descriptors for their (existing) elements. */
	protected Command getCreateCommand(CreateViewRequest request) {
		IGraphicalEditPart host = getGraphicalHost();
		if (host.getNotationView() == null) {
			return null;
		}
		CompositeCommand composite = new CompositeCommand("Create View"); //-NLS-1$
		for (Object o : request.getViewDescriptors()) {
			final CreateViewRequest.ViewDescriptor descriptor = (CreateViewRequest.ViewDescriptor) o;
			composite.add(new CreateViewCommand(host.getEditingDomain(), host.getNotationView(), descriptor) {
				@Override
				protected EObject getElement() {
					IAdaptable adapter = descriptor.getElementAdapter();
					return adapter == null ? null : (EObject) adapter.getAdapter(EObject.class);
				}
			});
		}
		return new ICommandProxy(composite.reduce());
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		return request instanceof CreateViewRequest ? getCreateCommand((CreateViewRequest) request) : null;
	}

	/**
	 * Moves the dragged parts' elements into the host's element and their views into the host's view; no command (other
	 * policies of the host may take the drop) if a part may not be moved into the host at all.
	 */
	protected Command getReparentCommand(ChangeBoundsRequest request) {
		CompoundCommand compound = new CompoundCommand();
		for (Object o : request.getEditParts()) {
			if (o instanceof IGraphicalEditPart && !canReparent((IGraphicalEditPart) o)) {
				return null;
			}
			if (o instanceof IGraphicalEditPart) {
				Command c = getReparentCommand((IGraphicalEditPart) o);
				if (c == null) {
					return UnexecutableCommand.INSTANCE;
				}
				compound.add(c);
			}
		}
		return compound.isEmpty() ? null : compound.unwrap();
	}

	protected Command getReparentCommand(IGraphicalEditPart part) {
		IGraphicalEditPart host = getGraphicalHost();
		View view = part.getNotationView();
		EObject element = part.resolveSemanticElement();
		EObject container = host.resolveSemanticElement();
		View hostView = host.getNotationView();
		if (view == null || hostView == null || view.eContainer() == hostView) {
			return null;
		}
		CompositeCommand composite = new CompositeCommand("Reparent"); //-NLS-1$
		if (element != null && container != null && element.eContainer() != container && view.isSetElement()) {
			MoveRequest move = new MoveRequest(host.getEditingDomain(), container, element);
			Command semantic = getHost().getCommand(new EditCommandRequestWrapper(move));
			if (semantic == null || !semantic.canExecute()) {
				return null;
			}
			composite.add(semantic instanceof ICommandProxy ? ((ICommandProxy) semantic).getICommand()
					: new CommandProxy(semantic));
		}
		composite.add(createMoveViewCommand(host.getEditingDomain(), hostView, view, element, getNewSemanticHint(part)));
		return new ICommandProxy(composite.reduce());
	}

	/** Whether the part may be moved into the host (checked before any command is built). */
	protected boolean canReparent(IGraphicalEditPart part) {
		return true;
	}

	/** The semantic hint of a new view replacing the moved one, or null to move the view itself. */
	protected String getNewSemanticHint(IGraphicalEditPart part) {
		return null;
	}

	/** Puts the view (or a new one of the given semantic hint) into the container view, unless one exists there. */
	protected ICommand createMoveViewCommand(TransactionalEditingDomain domain, final View containerView, final View view,
			final EObject element, final String newSemanticHint) {
		return new AbstractTransactionalCommand(domain, "Move View", null) { //-NLS-1$
			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
					throws ExecutionException {
				View existing = CreateViewCommand.findView(containerView, element);
				if (existing != null && existing != view) {
					if (view.eContainer() != null) {
						ViewUtil.destroy(view);
					}
					return CommandResult.newOKCommandResult(existing);
				}
				if (newSemanticHint != null) {
					if (view.eContainer() != null) {
						ViewUtil.destroy(view);
					}
					View created = ViewService.getInstance().createNode(new EObjectAdapter(element), containerView,
							newSemanticHint, ViewUtil.APPEND, true, PreferencesHint.USE_DEFAULTS);
					return CommandResult.newOKCommandResult(created);
				}
				ViewUtil.insertChildView(containerView, view, ViewUtil.APPEND, true);
				return CommandResult.newOKCommandResult(view);
			}
		};
	}

	@Override
	protected EditPolicy createChildEditPolicy(EditPart child) {
		return null;
	}

	@Override
	protected Command getMoveChildrenCommand(Request request) {
		return null;
	}

	/** Creates (or finds) the view of an element in the container view, at the descriptor's index. */
	abstract static class CreateViewCommand extends AbstractTransactionalCommand {
		private final View containerView;
		private final CreateViewRequest.ViewDescriptor descriptor;

		CreateViewCommand(TransactionalEditingDomain domain, View containerView, CreateViewRequest.ViewDescriptor descriptor) {
			super(domain, "Create View", null); //-NLS-1$
			this.containerView = containerView;
			this.descriptor = descriptor;
		}

		protected abstract EObject getElement();

		static View findView(View containerView, EObject element) {
			if (element == null) {
				return null;
			}
			for (Object o : new ArrayList(containerView.getChildren())) {
				View v = (View) o;
				if (v.isSetElement() && v.getElement() == element) {
					return v;
				}
			}
			return null;
		}

		@Override
		protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
			EObject element = getElement();
			if (element == null) {
				return CommandResult.newErrorCommandResult("No element to create a view for"); //-NLS-1$
			}
			View view = findView(containerView, element);
			if (view == null) {
				view = ViewService.getInstance().createNode(new EObjectAdapter(element), containerView,
						descriptor.getSemanticHint(), ViewUtil.APPEND, descriptor.isPersisted(), descriptor.getPreferencesHint());
			}
			if (view == null) {
				return CommandResult.newErrorCommandResult("No view could be created"); //-NLS-1$
			}
			int index = descriptor.getIndex();
			if (index >= 0) {
				ViewUtil.repositionChildAt(containerView, view, index);
			}
			descriptor.setView(view);
			return CommandResult.newOKCommandResult(view);
		}
	}
}
