/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.action.global;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.common.ui.services.action.global.GlobalActionContext;
import org.eclipse.gmf.runtime.common.ui.services.action.global.GlobalActionHandlerService;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionHandler;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

/**
 * A global action (copy, cut, paste, delete, ...) for the active part: enabled when a registered global action
 * handler can handle the part's selection; running it executes the handler's command in the operation history with
 * the part's undo context.
 */
public class GlobalActionHandlerAction extends AbstractActionHandler {

	public GlobalActionHandlerAction(IWorkbenchPage workbenchPage, String actionId, String label) {
		super(workbenchPage);
		setId(actionId);
		setText(label);
		String commandId = commandId(actionId);
		if (commandId != null) {
			setActionDefinitionId(commandId);
		}
		String image = image(actionId);
		if (image != null && PlatformUI.isWorkbenchRunning()) {
			ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
			setImageDescriptor(images.getImageDescriptor(image));
			setDisabledImageDescriptor(images.getImageDescriptor(image + "_DISABLED")); //$NON-NLS-1$
		}
	}

	private static String commandId(String id) {
		for (ActionFactory f : new ActionFactory[] { ActionFactory.COPY, ActionFactory.CUT, ActionFactory.PASTE,
				ActionFactory.DELETE, ActionFactory.SELECT_ALL }) {
			if (f.getId().equals(id)) {
				return f.getCommandId();
			}
		}
		return null;
	}

	private static String image(String id) {
		switch (id) {
		case GlobalActionId.COPY:
			return ISharedImages.IMG_TOOL_COPY;
		case GlobalActionId.CUT:
			return ISharedImages.IMG_TOOL_CUT;
		case GlobalActionId.PASTE:
			return ISharedImages.IMG_TOOL_PASTE;
		case GlobalActionId.DELETE:
			return ISharedImages.IMG_TOOL_DELETE;
		default:
			return null;
		}
	}

	protected boolean isSelectionListener() {
		return true;
	}

	protected IGlobalActionContext createContext() {
		return new GlobalActionContext(getWorkbenchPart(), getSelection(), getId(), getText());
	}

	protected boolean calculateEnabled() {
		return getWorkbenchPart() != null
				&& GlobalActionHandlerService.getInstance().getGlobalActionHandler(createContext()) != null;
	}

	protected void doRun(IProgressMonitor progressMonitor) {
		IGlobalActionContext context = createContext();
		IGlobalActionHandler handler = GlobalActionHandlerService.getInstance().getGlobalActionHandler(context);
		ICommand command = handler == null ? null : handler.getCommand(context);
		if (command == null || !command.canExecute()) {
			return;
		}
		IUndoContext undoContext = (IUndoContext) context.getActivePart().getAdapter(IUndoContext.class);
		if (undoContext != null) {
			command.addContext(undoContext);
		}
		try {
			OperationHistoryFactory.getOperationHistory().execute(command, progressMonitor, null);
		} catch (ExecutionException e) {
			throw new IllegalStateException(e);
		}
		refresh();
	}
}
