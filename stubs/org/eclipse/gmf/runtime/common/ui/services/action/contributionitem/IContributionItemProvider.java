/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.services.action.contributionitem;

import org.eclipse.gmf.runtime.common.core.service.IProvider;
import org.eclipse.gmf.runtime.common.ui.util.IWorkbenchPartDescriptor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;

/** Creates the actions and custom items that the {@link ContributionItemService} puts into menus and action bars. */
public interface IContributionItemProvider extends IProvider {

	/** The (initialised, cached per part id and page) action for an id, or null. */
	IAction getAction(String actionId, IWorkbenchPartDescriptor partDescriptor);

	/** A custom contribution item for an id, or null. */
	IContributionItem getCustomContributionItem(String customId, IWorkbenchPartDescriptor partDescriptor);
}
