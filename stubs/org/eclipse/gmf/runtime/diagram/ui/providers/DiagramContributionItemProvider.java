/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.providers): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.providers;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.common.ui.action.IDisposableAction;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalRedoAction;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalUndoAction;
import org.eclipse.gmf.runtime.common.ui.action.global.GlobalActionHandlerAction;
import org.eclipse.gmf.runtime.common.ui.action.global.GlobalActionId;
import org.eclipse.gmf.runtime.common.ui.services.action.contributionitem.IContributionItemProvider;
import org.eclipse.gmf.runtime.common.ui.util.IWorkbenchPartDescriptor;
import org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction;
import org.eclipse.gef.Request;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Contribution item provider of diagram editors. Knows the standard actions (select all, copy, cut, paste, delete
 * through the global action handlers, undo, redo) and the custom "zoomContributionItem". Actions are made once per
 * page and part id, then initialised and reused.
 */
public abstract class DiagramContributionItemProvider extends AbstractProvider implements IContributionItemProvider {

	/** Id of the zoom item (a zoom sub menu in menus, a drop down in tool bars). */
	public static final String ZOOM_CONTRIBUTION_ITEM = "zoomContributionItem"; //$NON-NLS-1$

	private final Map<IWorkbenchPage, Map<String, IAction>> actions = new WeakHashMap<>();

	protected DiagramContributionItemProvider() {
		super();
	}

	public boolean provides(IOperation operation) {
		return true;
	}

	public IAction getAction(String actionId, IWorkbenchPartDescriptor partDescriptor) {
		IWorkbenchPage page = partDescriptor.getPartPage();
		Map<String, IAction> pageActions = actions.computeIfAbsent(page, p -> new HashMap<>());
		String key = partDescriptor.getPartId() + '/' + actionId;
		IAction action = pageActions.get(key);
		if (action instanceof IDisposableAction && ((IDisposableAction) action).isDisposed()) {
			action = null;
		}
		if (action == null) {
			action = createAction(actionId, partDescriptor);
			if (action == null) {
				return null;
			}
			if (action instanceof IDisposableAction) {
				((IDisposableAction) action).init();
			}
			pageActions.put(key, action);
		}
		return action;
	}

	public IContributionItem getCustomContributionItem(String customId, IWorkbenchPartDescriptor partDescriptor) {
		return createCustomContributionItem(customId, partDescriptor);
	}

	/** The standard action of an id, or null for ids this provider does not know. */
	protected IAction createAction(String actionId, IWorkbenchPartDescriptor partDescriptor) {
		IWorkbenchPage page = partDescriptor.getPartPage();
		if (actionId == null) {
			return null;
		}
		switch (actionId) {
		case GlobalActionId.SELECT_ALL:
			return new SelectAllDiagramAction(page);
		case GlobalActionId.COPY:
			return new GlobalActionHandlerAction(page, actionId, "&Copy"); //$NON-NLS-1$
		case GlobalActionId.CUT:
			return new GlobalActionHandlerAction(page, actionId, "Cu&t"); //$NON-NLS-1$
		case GlobalActionId.PASTE:
			return new GlobalActionHandlerAction(page, actionId, "&Paste"); //$NON-NLS-1$
		case GlobalActionId.DELETE:
			return new GlobalActionHandlerAction(page, actionId, "&Delete"); //$NON-NLS-1$
		case GlobalActionId.UNDO:
			return new GlobalUndoAction(page);
		case GlobalActionId.REDO:
			return new GlobalRedoAction(page);
		// Only these seven ids give an action in this stub; GMF's provider also creates its many
		// other diagram actions (formatting, arrange and the like), which here give null.
		default:
			return null;
		}
	}

	/** The custom item of an id ("zoomContributionItem"), or null. */
	protected IContributionItem createCustomContributionItem(String customId, IWorkbenchPartDescriptor partDescriptor) {
		if (ZOOM_CONTRIBUTION_ITEM.equals(customId)) {
			return new ZoomContributionItem(partDescriptor.getPartPage());
		}
		// Only the zoom id is known in this stub; GMF's provider also builds other custom items,
		// such as its font and colour controls.
		return null;
	}

	/** Selects all top level parts of the active diagram. */
	private static final class SelectAllDiagramAction extends DiagramAction {
		SelectAllDiagramAction(IWorkbenchPage page) {
			super(page);
			setId(ActionFactory.SELECT_ALL.getId());
			setActionDefinitionId(ActionFactory.SELECT_ALL.getCommandId());
			setText("Select &All"); //$NON-NLS-1$
		}

		protected Request createTargetRequest() {
			return null;
		}

		protected boolean calculateEnabled() {
			return getDiagramEditPart() != null;
		}

		protected void doRun(IProgressMonitor progressMonitor) {
			if (getDiagramEditPart() != null && getDiagramGraphicalViewer() != null) {
				getDiagramGraphicalViewer().setSelection(new StructuredSelection(getDiagramEditPart().getChildren()));
			}
		}
	}

	/** Zoom levels of the active diagram editor, as sub menu or tool bar drop down. */
	private static final class ZoomContributionItem extends ContributionItem {
		private static final double[] LEVELS = { 0.25, 0.5, 0.75, 1, 1.5, 2, 4 };
		private final IWorkbenchPage page;

		ZoomContributionItem(IWorkbenchPage page) {
			super(ZOOM_CONTRIBUTION_ITEM);
			this.page = page;
		}

		/** The zoom of the active part, or else of the active editor (whose tool bar shows the item). */
		private ZoomManager zoomManager() {
			IWorkbenchPart part = page == null ? null : page.getActivePart();
			ZoomManager manager = part == null ? null : (ZoomManager) part.getAdapter(ZoomManager.class);
			part = page == null ? null : page.getActiveEditor();
			return manager != null || part == null ? manager : (ZoomManager) part.getAdapter(ZoomManager.class);
		}

		private static String percent(double zoom) {
			return Math.round(zoom * 100) + "%"; //$NON-NLS-1$
		}

		private void fillLevels(Menu menu) {
			ZoomManager manager = zoomManager();
			for (double level : LEVELS) {
				MenuItem item = new MenuItem(menu, SWT.RADIO);
				item.setText(percent(level));
				item.setSelection(manager != null && Math.abs(manager.getZoom() - level) < 1e-6);
				item.setEnabled(manager != null);
				item.addListener(SWT.Selection, e -> {
					ZoomManager m = zoomManager();
					if (m != null) {
						m.setZoom(level);
					}
				});
			}
		}

		public void fill(Menu parent, int index) {
			MenuItem cascade = index < 0 ? new MenuItem(parent, SWT.CASCADE) : new MenuItem(parent, SWT.CASCADE, index);
			cascade.setText("&Zoom"); //$NON-NLS-1$
			Menu menu = new Menu(cascade);
			cascade.setMenu(menu);
			fillLevels(menu);
		}

		public void fill(ToolBar parent, int index) {
			ToolItem item = index < 0 ? new ToolItem(parent, SWT.DROP_DOWN) : new ToolItem(parent, SWT.DROP_DOWN, index);
			item.setText("100%"); //$NON-NLS-1$
			item.setToolTipText("Zoom"); //$NON-NLS-1$
			follow(item);
			item.addListener(SWT.Selection, e -> {
				follow(item);
				Menu menu = new Menu(parent.getShell(), SWT.POP_UP);
				fillLevels(menu);
				org.eclipse.swt.graphics.Rectangle b = item.getBounds();
				menu.setLocation(parent.toDisplay(b.x, b.y + b.height));
				menu.setVisible(true);
			});
		}

		/** Lets the tool item show the zoom of the active diagram, from now on (however it is zoomed). */
		private void follow(ToolItem item) {
			ZoomManager manager = zoomManager();
			if (manager == null || manager == item.getData()) {
				return;
			}
			item.setData(manager);
			item.setText(percent(manager.getZoom()));
			ZoomListener listener = zoom -> {
				if (!item.isDisposed() && item.getData() == manager) {
					item.setText(percent(zoom));
				}
			};
			manager.addZoomListener(listener);
			item.addListener(SWT.Dispose, e -> manager.removeZoomListener(listener));
		}

		public boolean isDynamic() {
			return true;
		}
	}
}
