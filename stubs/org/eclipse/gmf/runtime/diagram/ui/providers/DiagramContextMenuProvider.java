/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.providers): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.providers;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.common.ui.services.action.contributionitem.ContributionItemService;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Context menu of a diagram viewer, filled by the {@link ContributionItemService} each time it opens. Items whose id
 * is in the exclusion set are not added.
 */
public class DiagramContextMenuProvider extends ContextMenuProvider {

	private final IWorkbenchPart workbenchPart;
	private final Set<String> exclusionSet = new HashSet<>();

	public DiagramContextMenuProvider(IWorkbenchPart part, EditPartViewer viewer) {
		super(viewer);
		this.workbenchPart = part;
	}

	/** Ids of the groups, menus and actions kept out of this menu (modifiable). */
	protected Set getExclusionSet() {
		return exclusionSet;
	}

	protected boolean allowItem(IContributionItem itemToAdd) {
		String id = itemToAdd == null ? null : itemToAdd.getId();
		return id == null || !exclusionSet.contains(id);
	}

	public void buildContextMenu(IMenuManager menu) {
		getViewer().flush();
		ContributionItemService.getInstance().contributeToPopupMenu(this, workbenchPart);
	}
}
