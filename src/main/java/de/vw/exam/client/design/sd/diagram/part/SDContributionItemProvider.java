/*
 * Adjusts the editor's global actions obtained from the inherited diagram provider. Select-all is
 * replaced by SelectAllAction and find by FindAndReplaceAction. Copy, paste, undo and redo get
 * Ctrl shortcuts and workbench command ids, delete is suppressed, and SD_ZOOM maps to the stock
 * zoom item.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.design.sd.diagram.edit.action.FindAndReplaceAction;
import de.vw.exam.client.design.sd.diagram.edit.action.SelectAllAction;

import org.eclipse.gmf.runtime.common.ui.action.IDisposableAction;
import org.eclipse.gmf.runtime.common.ui.util.IWorkbenchPartDescriptor;
import org.eclipse.gmf.runtime.diagram.ui.providers.DiagramContributionItemProvider;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.ui.actions.ActionFactory;

public class SDContributionItemProvider extends DiagramContributionItemProvider {

	public static final String SD_REFRESH = "de.vw.exam.client.design.sd.diagram.refresh";

	public static final String SD_ZOOM = "de.vw.exam.client.design.sd.diagram.zoomContributionItem";

	@Override
	protected IContributionItem createCustomContributionItem(String customId,
			IWorkbenchPartDescriptor partDescriptor) {
		if (SD_ZOOM.equals(customId)) {
			return super.createCustomContributionItem("zoomContributionItem", partDescriptor);
		}

		return super.createCustomContributionItem(customId, partDescriptor);
	}

	@Override
	protected IAction createAction(String actionId, IWorkbenchPartDescriptor partDescriptor) {
		// super is called first for every id. The copy, paste, undo and redo branches rely on it
		// returning an action, and the select-all branch copies its images.
		IAction action = super.createAction(actionId, partDescriptor);
		if (ActionFactory.SELECT_ALL.getId().equals(actionId)) {
			// provide custom implementation for select all, to select all steps
			SelectAllAction retVal = new SelectAllAction(partDescriptor.getPartPage());
			retVal.setImageDescriptor(action.getImageDescriptor());
			retVal.setDisabledImageDescriptor(action.getDisabledImageDescriptor());
			action = retVal;
			// The accelerator ORs the SWT.CTRL mask with the character, giving Ctrl+A, and the
			// command id binds the action to the workbench select-all command.
			action.setAccelerator(SWT.CTRL | 'a');
			action.setActionDefinitionId(ActionFactory.SELECT_ALL.getCommandId());
		}
		if (ActionFactory.COPY.getId().equals(actionId)) {
			action.setAccelerator(SWT.CTRL | 'c');
			action.setActionDefinitionId(ActionFactory.COPY.getCommandId());
		}
		if (ActionFactory.PASTE.getId().equals(actionId)) {
			action.setAccelerator(SWT.CTRL | 'v');
			action.setActionDefinitionId(ActionFactory.PASTE.getCommandId());
		}
		if (ActionFactory.UNDO.getId().equals(actionId)) {
			action.setAccelerator(SWT.CTRL | 'z');
			action.setActionDefinitionId(ActionFactory.UNDO.getCommandId());
		}
		if (ActionFactory.REDO.getId().equals(actionId)) {
			action.setAccelerator(SWT.CTRL | 'y');
			action.setActionDefinitionId(ActionFactory.REDO.getCommandId());
		}
		if (ActionFactory.FIND.getId().equals(actionId)) {
			action = new FindAndReplaceAction(partDescriptor.getPartPage());
			action.setActionDefinitionId(ActionFactory.FIND.getCommandId());
		}
		if (ActionFactory.DELETE.getId().equals(actionId)) {
			// Returning here skips setId and init, so this provider contributes no delete action.
			return null;
		}

		// The id is set back to actionId so that replacement actions answer to the standard id;
		// init runs only for IDisposableAction implementations.
		action.setId(actionId);
		if (action instanceof IDisposableAction) {
			((IDisposableAction) action).init();
		}

		return action;
	}
}
