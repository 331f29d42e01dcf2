/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.providers): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.providers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.action.global.GlobalActionId;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionHandler;
import org.eclipse.gmf.runtime.common.ui.util.ICustomData;
import org.eclipse.gmf.runtime.diagram.ui.commands.CommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.PasteViewRequest;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Global action handler of diagram editors: copy (the selected edit parts onto the GEF clipboard), paste (a paste
 * request to the last selected part) and delete (a delete request to every selected part).
 * <p>
 * Registered with the {@code GlobalActionHandlerService} (extension point
 * {@code de.vw.exam.client.design.sd.diagram.globalActionHandlerProviders}, element {@code <handler class="..."/>}).
 */
public class DiagramGlobalActionHandler implements IGlobalActionHandler {

	public DiagramGlobalActionHandler() {
	}

	public boolean canHandle(IGlobalActionContext context) {
		if (!(context.getActivePart() instanceof IDiagramWorkbenchPart)
				|| !(context.getSelection() instanceof IStructuredSelection)) {
			return false;
		}
		String id = context.getActionId();
		if (GlobalActionId.COPY.equals(id)) {
			return canCopy(context);
		}
		if (GlobalActionId.CUT.equals(id)) {
			return canCopy(context) && canDelete(context);
		}
		if (GlobalActionId.PASTE.equals(id)) {
			return canPaste(context);
		}
		if (GlobalActionId.DELETE.equals(id)) {
			return canDelete(context);
		}
		// Any other action id gives false in this stub, whereas GMF's handler also serves further
		// global actions, such as print.
		return false;
	}

	protected boolean canCopy(IGlobalActionContext context) {
		return !getSelectedViews(context.getSelection()).isEmpty();
	}

	protected boolean canPaste(IGlobalActionContext context) {
		return Clipboard.getDefault().getContents() != null;
	}

	protected boolean canDelete(IGlobalActionContext context) {
		return !getSelectedViews(context.getSelection()).isEmpty();
	}

	public ICommand getCommand(IGlobalActionContext context) {
		IWorkbenchPart part = context.getActivePart();
		if (!(part instanceof IDiagramWorkbenchPart)) {
			return null;
		}
		IDiagramWorkbenchPart diagramPart = (IDiagramWorkbenchPart) part;
		String id = context.getActionId();
		if (GlobalActionId.COPY.equals(id)) {
			return getCopyCommand(context, diagramPart, false);
		}
		if (GlobalActionId.CUT.equals(id)) {
			ICommand copy = getCopyCommand(context, diagramPart, true);
			ICommand delete = getDeleteCommand(context);
			return copy == null ? delete : delete == null ? copy : copy.compose(delete);
		}
		if (GlobalActionId.PASTE.equals(id)) {
			return getPasteCommand(context);
		}
		if (GlobalActionId.DELETE.equals(id)) {
			return getDeleteCommand(context);
		}
		return null;
	}

	/** Puts the selected edit parts (as a list) onto the GEF clipboard. */
	protected ICommand getCopyCommand(IGlobalActionContext context, IDiagramWorkbenchPart diagramPart,
			boolean isUndoable) {
		List<Object> parts = new ArrayList<>(((IStructuredSelection) context.getSelection()).toList());
		return new AbstractCommand(context.getLabel() == null ? "Copy" : context.getLabel()) { //$NON-NLS-1$
			private Object previous;

			public boolean canUndo() {
				return isUndoable;
			}

			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				// This stub copies the selected edit part objects onto the GEF clipboard, whereas
				// GMF's handler copies the selection to the system clipboard, for instance as an
				// image.
				previous = Clipboard.getDefault().getContents();
				Clipboard.getDefault().setContents(parts);
				return CommandResult.newOKCommandResult(parts);
			}

			protected CommandResult doUndoWithResult(IProgressMonitor monitor, IAdaptable info) {
				Clipboard.getDefault().setContents(previous);
				return CommandResult.newOKCommandResult();
			}

			protected CommandResult doRedoWithResult(IProgressMonitor monitor, IAdaptable info) {
				return doExecuteWithResult(monitor, info);
			}
		};
	}

	protected ICommand getPasteCommand(IGlobalActionContext context) {
		Object[] selected = ((IStructuredSelection) context.getSelection()).toArray();
		if (selected.length == 0 || !(selected[selected.length - 1] instanceof EditPart)) {
			return null;
		}
		PasteViewRequest request = createPasteViewRequest();
		EditPart target = ((EditPart) selected[selected.length - 1]).getTargetEditPart(request);
		Command command = target == null ? null : target.getCommand(request);
		return command == null ? null : new CommandProxy(command);
	}

	/** A paste request without custom data (subclasses put the clipboard contents in). */
	protected PasteViewRequest createPasteViewRequest() {
		return new PasteViewRequest(new ICustomData[0]);
	}

	/** Sends a delete request with all selected parts to each of them. */
	protected ICommand getDeleteCommand(IGlobalActionContext context) {
		List<EditPart> parts = new ArrayList<>();
		for (Object o : ((IStructuredSelection) context.getSelection()).toList()) {
			if (o instanceof IGraphicalEditPart && !(o instanceof org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart)) {
				parts.add((EditPart) o);
			}
		}
		if (parts.isEmpty()) {
			return null;
		}
		GroupRequest request = new GroupRequest(RequestConstants.REQ_DELETE);
		request.setEditParts(parts);
		CompoundCommand command = new CompoundCommand(context.getLabel());
		for (EditPart part : parts) {
			Command c = part.getCommand(request);
			if (c != null) {
				command.add(c);
			}
		}
		return command.isEmpty() ? null : new CommandProxy(command.unwrap());
	}

	/** The notation views of the selected graphical edit parts. */
	protected List getSelectedViews(ISelection selection) {
		List<View> views = new ArrayList<>();
		if (selection instanceof IStructuredSelection) {
			for (Object o : ((IStructuredSelection) selection).toList()) {
				if (o instanceof IGraphicalEditPart) {
					View view = ((IGraphicalEditPart) o).getNotationView();
					if (view != null) {
						views.add(view);
					}
				} else if (o instanceof IAdaptable) {
					View view = ((IAdaptable) o).getAdapter(View.class);
					if (view != null) {
						views.add(view);
					}
				}
			}
		}
		return views;
	}

	/** Selects the edit parts of the given objects (views or parts) in the viewer and reveals the first. */
	protected void selectAddedObject(EditPartViewer viewer, Collection objects) {
		if (viewer == null || objects == null) {
			return;
		}
		List<EditPart> parts = new ArrayList<>();
		for (Object o : objects) {
			Object part = o instanceof EditPart ? o : viewer.getEditPartRegistry().get(o);
			if (part instanceof EditPart && ((EditPart) part).isSelectable() && !parts.contains(part)) {
				parts.add((EditPart) part);
			}
		}
		if (!parts.isEmpty()) {
			viewer.setSelection(new StructuredSelection(parts));
			viewer.reveal(parts.get(0));
		}
	}
}
