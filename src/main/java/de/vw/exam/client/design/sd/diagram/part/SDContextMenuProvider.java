/*
 * Builds the sequence diagram editor's popup menu. The constructor adds a fixed list of menu,
 * group and action ids to the inherited exclusion set, so contributions carrying those ids are
 * filtered out. buildContextMenu clears the menu and has the GMF contribution item service refill
 * it while holding exclusive access to the diagram's editing domain. findPrimarySelectedEditPart
 * and getActionRegistry give contributors the current target and the part's registry.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gmf.runtime.common.ui.services.action.contributionitem.ContributionItemService;
import org.eclipse.gmf.runtime.diagram.ui.providers.DiagramContextMenuProvider;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IWorkbenchPart;

public class SDContextMenuProvider extends DiagramContextMenuProvider {

	public static final String VISIBILITY = "visibility";
	public static final String ENABLEMENT = "enablement";

	private final IWorkbenchPart part;

	private static final String[] EXLUSIONS = { "umlAddGroup", "addGroup", "navigateGroup", "navigateMenu",
			"toolbarFontGroup", "toolbarColorLineGroup", "toolbarCopyAppearanceGroup", "toolBarViewGroup",
			"toolbarEditGroup", "toolbarFormatGroup", "toolbarFilterGroup", "toolbarNavigateGroup", "toolbarRestGroup",
			"diagramMenu", "toolbarAdditions", "fileMenu", "selectMenu", "toolbarArrangeAllAction", "filtersMenu",
			"diagramAddMenu", "addNoteLinkAction",
			"org.eclipse.ui.project.openProject", "org.eclipse.ui.project.closeProject",
			"de.vw.exam.client.application.core.upload", "de.vw.exam.client.application.core.download",
			"org.eclipse.debug.ui.actions.WatchCommand", "properties" };

	public SDContextMenuProvider(IWorkbenchPart part, EditPartViewer viewer) {
		super(part, viewer);
		this.part = part;
		for (String exclution : EXLUSIONS) {
			getExclusionSet().add(exclution);
		}
	}

	public IWorkbenchPart getPart() {
		return part;
	}

	@Override
	protected boolean allowItem(IContributionItem itemToAdd) {
		return super.allowItem(itemToAdd);
	}

	/**
	 * Returns the edit part with primary selection. If there is none, it returns the last plainly
	 * selected part in list order, and if nothing is selected, the first
	 * SDSequenceDiagramCTOEditPart under the root. For example, parts [A selected, B selected]
	 * with no primary give B. The fallback calls get(0), so it requires that diagram part to
	 * exist.
	 */
	public EditPart findPrimarySelectedEditPart() {
		EditPart primary = null;
		EditPart lastSecondary = null;

		List<?> parts = getViewer().getSelectedEditParts();
		for (Object untypedPart : parts) {
			if (untypedPart instanceof EditPart) {
				EditPart editPart = (EditPart) untypedPart;
				int selectionType = editPart.getSelected();
				if (EditPart.SELECTED_PRIMARY == selectionType) {
					primary = editPart;
				} else if (EditPart.SELECTED == selectionType) {
					lastSecondary = editPart;
				}
			}
		}
		if (primary == null) {
			primary = lastSecondary;
		}
		// nothing selected: fall back to the sequence diagram edit part
		if (primary == null) {
			primary = (EditPart) SDDiagramUtil
					.getTypedChildEditParts(getViewer().getRootEditPart(), SDSequenceDiagramCTOEditPart.class)
					.get(0);
		}
		return primary;
	}

	public ActionRegistry getActionRegistry() {
		// This is an adapter lookup on the part and returns whatever the part supplies for
		// ActionRegistry, possibly null.
		return (ActionRegistry) part.getAdapter(ActionRegistry.class);
	}

	/**
	 * Builds the context menu inside an exclusive transaction on the editing domain of the diagram contents.
	 */
	public void buildContextMenu(final IMenuManager menu) {
		// Pending viewer updates are flushed first so that contributors see the current contents
		// and selection.
		getViewer().flush();
		try {
			// The contents' model must be an EObject attached to a transactional editing domain
			// for this lookup to succeed.
			TransactionUtil.getEditingDomain((EObject) getViewer().getContents().getModel()).runExclusive(new Runnable() {
				public void run() {
					menu.removeAll();
					ContributionItemService.getInstance().contributeToPopupMenu(SDContextMenuProvider.this, getPart());
				}
			});
		} catch (Exception e) {
			SequenceDiagramEditorPlugin.getInstance().logError("Error building context menu", e);
		}
	}

	public String getId() {
		return "popup.nonRestricted";
	}

}
