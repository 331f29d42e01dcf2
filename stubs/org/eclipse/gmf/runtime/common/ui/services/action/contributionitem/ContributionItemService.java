/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.services.action.contributionitem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.gmf.runtime.common.core.service.ProviderPriority;
import org.eclipse.gmf.runtime.common.core.service.Service;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.common.ui.util.IWorkbenchPartDescriptor;
import org.eclipse.gmf.runtime.common.ui.util.WorkbenchPartDescriptor;
import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Fills popup menus and editor action bars with the actions and items of the registered contribution item
 * providers, as their registration describes.
 * <p>
 * Registration: extension point {@value #EXTENSION_POINT_ID}; one element
 * {@code <provider class="<IContributionItemProvider class>" priority="...">} per provider, holding:
 * <ul>
 * <li>{@code <popupGroup id="g" path="/" separator="true"/>} a group (separator or marker) in the popup menu (or in a
 * sub menu: {@code path="menuId/"});</li>
 * <li>{@code <popupMenu id="m" label="..." path="/g"/>} a sub menu;</li>
 * <li>{@code <popupAction id="actionId" path="/g"/>} an action made by the provider's {@code createAction(id, part)};
 * path "menuId/g" puts it into a sub menu;</li>
 * <li>{@code <popupCustom id="customId" path="/g"/>} an item made by {@code createCustomContributionItem(id, part)};</li>
 * <li>{@code <globalAction id="actionId"/>} an action set as global action handler of the editor's action bars (under
 * its id, and under the id of the workbench action whose command its definition id names, e.g. print);</li>
 * <li>{@code <toolbarAction id="actionId"/>} and {@code <toolbarCustom id="customId"/>} items added to the editor
 * tool bar.</li>
 * </ul>
 * Every child may carry {@code partId="..."}: then it only applies to parts (editors) with that id. A missing group
 * is appended (as separator) when first used.
 */
public class ContributionItemService {

	/**
	 * Providers are read from this project's own extension point, while real GMF reads
	 * contribution item providers from the contributionItemProviders point of
	 * org.eclipse.gmf.runtime.common.ui.services.
	 */
	public static final String EXTENSION_POINT_ID = "de.vw.exam.client.design.sd.diagram.contributionItemProviders"; //$NON-NLS-1$

	private static final ContributionItemService INSTANCE = new ContributionItemService();

	/** Ids of the workbench's retargeted actions by their command ids. */
	private static final java.util.Map<String, String> WORKBENCH_ACTIONS = new java.util.HashMap<>();

	static {
		for (ActionFactory factory : new ActionFactory[] { ActionFactory.PRINT, ActionFactory.FIND,
				ActionFactory.SELECT_ALL, ActionFactory.COPY, ActionFactory.CUT, ActionFactory.PASTE,
				ActionFactory.DELETE, ActionFactory.UNDO, ActionFactory.REDO }) {
			WORKBENCH_ACTIONS.put(factory.getCommandId(), factory.getId());
		}
	}

	private static final class Entry {
		final IContributionItemProvider provider;
		final IConfigurationElement element;
		final ProviderPriority priority;

		Entry(IContributionItemProvider provider, IConfigurationElement element, ProviderPriority priority) {
			this.provider = provider;
			this.element = element;
			this.priority = priority;
		}
	}

	private List<Entry> entries;

	public static ContributionItemService getInstance() {
		return INSTANCE;
	}

	private synchronized List<Entry> entries() {
		if (entries == null) {
			entries = new ArrayList<>();
			for (IConfigurationElement element : Service.getConfigurationElements(EXTENSION_POINT_ID)) {
				if (!"provider".equals(element.getName())) { //$NON-NLS-1$
					continue;
				}
				try {
					Object provider = Service.createExtension(element, "class"); //$NON-NLS-1$
					if (provider instanceof IContributionItemProvider) {
						Entry entry = new Entry((IContributionItemProvider) provider, element,
								ProviderPriority.parse(element.getAttribute("priority"))); //$NON-NLS-1$
						int i = 0;
						while (i < entries.size() && entries.get(i).priority.compareTo(entry.priority) >= 0) {
							i++;
						}
						entries.add(i, entry);
					}
				} catch (CoreException | RuntimeException | LinkageError e) {
					// A provider that cannot be created is only printed to System.err, whereas
					// real GMF writes such failures to the Eclipse platform log.
					log("cannot create contribution item provider " + element.getAttribute("class"), e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return entries;
	}

	private static IWorkbenchPartDescriptor descriptor(IWorkbenchPart part) {
		IWorkbenchPartSite site = part.getSite();
		return new WorkbenchPartDescriptor(site == null ? null : site.getId(), part.getClass(),
				site == null ? null : site.getPage());
	}

	private static boolean applies(IConfigurationElement child, IWorkbenchPartDescriptor descriptor) {
		String partId = child.getAttribute("partId"); //$NON-NLS-1$
		return partId == null || partId.equals(descriptor.getPartId());
	}

	/** Adds the popup contributions of all providers to the menu of the part. */
	public void contributeToPopupMenu(MenuManager menu, IWorkbenchPart part) {
		// Real GMF takes an IMenuManager here and hands the menu to each provider's own
		// contributeToPopupMenu, where the provider parses its XML. This stub reads the provider's
		// child elements itself and asks the provider only for actions and custom items by id.
		IWorkbenchPartDescriptor descriptor = descriptor(part);
		// Providers are never asked provides() in this stub, so every registered provider
		// contributes. Real GMF skips providers that do not provide the contribution operation.
		for (Entry entry : new ArrayList<>(entries())) {
			for (IConfigurationElement child : entry.element.getChildren()) {
				if (!applies(child, descriptor)) {
					continue;
				}
				try {
					contributePopupItem(menu, entry.provider, child, descriptor);
				} catch (RuntimeException e) {
					log("popup contribution " + child.getAttribute("id") + " failed", e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		}
		menu.update(true);
	}

	private void contributePopupItem(MenuManager menu, IContributionItemProvider provider, IConfigurationElement child,
			IWorkbenchPartDescriptor descriptor) {
		String id = child.getAttribute("id"); //$NON-NLS-1$
		String path = child.getAttribute("path"); //$NON-NLS-1$
		switch (child.getName()) {
		case "popupGroup": { //$NON-NLS-1$
			IContributionManager target = manager(menu, path);
			if (target != null && target.find(id) == null) {
				target.add("false".equals(child.getAttribute("separator")) ? new org.eclipse.jface.action.GroupMarker(id) //$NON-NLS-1$ //$NON-NLS-2$
						: new Separator(id));
			}
			break;
		}
		case "popupMenu": //$NON-NLS-1$
			if (menu.find(id) == null) {
				add(menu, path, new MenuManager(child.getAttribute("label"), id)); //$NON-NLS-1$
			}
			break;
		case "popupAction": { //$NON-NLS-1$
			IAction action = provider.getAction(id, descriptor);
			if (action != null) {
				if (action instanceof AbstractActionHandler) {
					((AbstractActionHandler) action).refresh();
				} else if (action instanceof WorkbenchPartAction) {
					((WorkbenchPartAction) action).update();
				}
				add(menu, path, new ActionContributionItem(action));
			}
			break;
		}
		case "popupCustom": { //$NON-NLS-1$
			IContributionItem item = provider.getCustomContributionItem(id, descriptor);
			if (item != null) {
				add(menu, path, item);
			}
			break;
		}
		default:
			break;
		}
	}

	/** The manager named by the path ("/group" = the menu itself, "menuId/group" = a sub menu), or null. */
	private static IContributionManager manager(MenuManager menu, String path) {
		String menuPath = path == null ? "" : path; //$NON-NLS-1$
		int slash = menuPath.lastIndexOf('/');
		menuPath = slash < 0 ? "" : menuPath.substring(0, slash); //$NON-NLS-1$
		while (menuPath.startsWith("/")) { //$NON-NLS-1$
			menuPath = menuPath.substring(1);
		}
		if (menuPath.isEmpty()) {
			return menu;
		}
		return menu.findMenuUsingPath(menuPath);
	}

	private static void add(MenuManager menu, String path, IContributionItem item) {
		IContributionManager target = manager(menu, path);
		if (target == null) {
			target = menu;
		}
		String group = path == null ? null : path.substring(path.lastIndexOf('/') + 1);
		if (group == null || group.isEmpty()) {
			target.add(item);
			return;
		}
		if (target.find(group) == null) {
			target.add(new Separator(group));
		}
		target.appendToGroup(group, item);
	}

	/**
	 * Sets the global action handlers and adds the tool bar items of all providers to the action bars of the editor
	 * described.
	 */
	public void contributeToActionBars(IActionBars actionBars, IWorkbenchPartDescriptor descriptor) {
		// As with the popup menu, this stub reads the child elements itself and asks no provider
		// provides(), while real GMF lets each providing provider fill the action bars through its
		// own contributeToActionBars.
		for (Entry entry : new ArrayList<>(entries())) {
			for (IConfigurationElement child : entry.element.getChildren()) {
				if (!applies(child, descriptor)) {
					continue;
				}
				String id = child.getAttribute("id"); //$NON-NLS-1$
				try {
					switch (child.getName()) {
					case "globalAction": { //$NON-NLS-1$
						IAction action = entry.provider.getAction(id, descriptor);
						if (action != null) {
							actionBars.setGlobalActionHandler(id, action);
							String workbenchId = WORKBENCH_ACTIONS.get(action.getActionDefinitionId());
							if (workbenchId != null) {
								actionBars.setGlobalActionHandler(workbenchId, action);
							}
						}
						break;
					}
					case "toolbarAction": { //$NON-NLS-1$
						IAction action = entry.provider.getAction(id, descriptor);
						if (action != null && actionBars.getToolBarManager().find(id) == null) {
							actionBars.getToolBarManager().add(action);
						}
						break;
					}
					case "toolbarCustom": { //$NON-NLS-1$
						IContributionItem item = entry.provider.getCustomContributionItem(id, descriptor);
						if (item != null && actionBars.getToolBarManager().find(item.getId()) == null) {
							actionBars.getToolBarManager().add(item);
						}
						break;
					}
					default:
						break;
					}
				} catch (RuntimeException e) {
					log("action bar contribution " + id + " failed", e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		actionBars.updateActionBars();
	}

	/** The global action of the given id for the part, from the providers registering it with globalAction. */
	public IAction getGlobalAction(String actionId, IWorkbenchPartDescriptor descriptor) {
		for (Entry entry : new ArrayList<>(entries())) {
			for (IConfigurationElement child : entry.element.getChildren()) {
				if ("globalAction".equals(child.getName()) && actionId.equals(child.getAttribute("id")) //$NON-NLS-1$ //$NON-NLS-2$
						&& applies(child, descriptor)) {
					IAction action = entry.provider.getAction(actionId, descriptor);
					if (action != null) {
						return action;
					}
				}
			}
		}
		return null;
	}

	private static void log(String message, Throwable t) {
		System.err.println("[GMF service] " + message + ": " + t); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
