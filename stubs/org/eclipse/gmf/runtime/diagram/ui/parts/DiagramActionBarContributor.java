/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.parts): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gmf.runtime.common.ui.services.action.contributionitem.ContributionItemService;
import org.eclipse.gmf.runtime.common.ui.util.WorkbenchPartDescriptor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

/**
 * Action bar contributor of diagram editors. init: {@link #buildActions()} (retarget actions added with
 * {@link #addRetargetAction(RetargetAction)} follow the active part), the workbench contributions, then the global
 * action handlers and tool bar items that the contribution item providers register for {@link #getEditorId()}. For
 * the active editor, global actions the providers leave open are taken from the editor's action registry.
 */
public abstract class DiagramActionBarContributor extends org.eclipse.ui.part.EditorActionBarContributor {

	private static final String[] GLOBAL_IDS = { ActionFactory.UNDO.getId(), ActionFactory.REDO.getId(),
			ActionFactory.DELETE.getId(), ActionFactory.COPY.getId(), ActionFactory.CUT.getId(),
			ActionFactory.PASTE.getId(), ActionFactory.SELECT_ALL.getId(), ActionFactory.FIND.getId(),
			ActionFactory.PRINT.getId() };

	private final List<RetargetAction> retargetActions = new ArrayList<>();
	private IWorkbenchPage workbenchPage;

	public DiagramActionBarContributor() {
		super();
	}

	protected abstract String getEditorId();

	protected abstract Class getEditorClass();

	public void init(IActionBars bars, IWorkbenchPage page) {
		this.workbenchPage = page;
		buildActions();
		super.init(bars, page);
		ContributionItemService.getInstance().contributeToActionBars(bars,
				new WorkbenchPartDescriptor(getEditorId(), getEditorClass(), page));
	}

	/** Builds the contributor's actions (called once by init, before the contributions are made). */
	protected void buildActions() {
	}

	protected void addRetargetAction(RetargetAction action) {
		retargetActions.add(action);
		if (workbenchPage != null) {
			workbenchPage.addPartListener(action);
			IWorkbenchPart active = workbenchPage.getActivePart();
			if (active != null) {
				action.partActivated(active);
			}
		}
	}

	public void contributeToToolBar(IToolBarManager toolBarManager) {
		super.contributeToToolBar(toolBarManager);
	}

	public void setActiveEditor(IEditorPart editor) {
		super.setActiveEditor(editor);
		IActionBars bars = getActionBars();
		if (bars == null || editor == null) {
			return;
		}
		ActionRegistry registry = (ActionRegistry) editor.getAdapter(ActionRegistry.class);
		if (registry != null) {
			for (String id : GLOBAL_IDS) {
				IAction handler = bars.getGlobalActionHandler(id);
				IAction own = registry.getAction(id);
				if (handler == null && own != null) {
					bars.setGlobalActionHandler(id, own);
				}
			}
		}
		bars.updateActionBars();
	}

	public void dispose() {
		for (RetargetAction action : retargetActions) {
			if (workbenchPage != null) {
				workbenchPage.removePartListener(action);
			}
			action.dispose();
		}
		retargetActions.clear();
		super.dispose();
	}
}
