/*
 * Maps action ids and custom contribution-item ids from the sequence diagram's context menu to
 * concrete objects. The contribution framework calls createAction with one of the SD_* id strings
 * and a part descriptor. Each matching id builds a new action bound to the part's workbench page,
 * and any other id is handed to the inherited diagram provider. createCustomContributionItem
 * recognizes only the zoom menu id, which it maps onto the inherited zoom item, and returns null
 * for every other id.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.design.sd.diagram.edit.action.ArrangeClassInstancesAction;
import de.vw.exam.client.design.sd.diagram.edit.action.BreakpointPropertiesAction;
import de.vw.exam.client.design.sd.diagram.edit.action.ClassInstancesInTwoRowsAction;
import de.vw.exam.client.design.sd.diagram.edit.action.CollapseContainerStepAction;
import de.vw.exam.client.design.sd.diagram.edit.action.DeleteElementAction;
import de.vw.exam.client.design.sd.diagram.edit.action.DocumentInReportAction;
import de.vw.exam.client.design.sd.diagram.edit.action.EnableDisableBreakpointAction;
import de.vw.exam.client.design.sd.diagram.edit.action.ExpandContainerStepAction;
import de.vw.exam.client.design.sd.diagram.edit.action.FindAndReplaceAction;
import de.vw.exam.client.design.sd.diagram.edit.action.PrintPreviewAction;
import de.vw.exam.client.design.sd.diagram.edit.action.PrintSequenceDiagramAction;
import de.vw.exam.client.design.sd.diagram.edit.action.RearrangeClassInstancesAction;
import de.vw.exam.client.design.sd.diagram.edit.action.SDWatchExpressionAction;
import de.vw.exam.client.design.sd.diagram.edit.action.SelectAllAction;
import de.vw.exam.client.design.sd.diagram.edit.action.StepCommentedOutAction;
import de.vw.exam.client.design.sd.diagram.edit.action.ToggleBreakpointAction;

import org.eclipse.gmf.runtime.common.ui.util.IWorkbenchPartDescriptor;
import org.eclipse.gmf.runtime.diagram.ui.providers.DiagramContributionItemProvider;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;

/**
 * Sequence diagram editor context menu
 */
public class SDContextMenuContributionItemProvider extends DiagramContributionItemProvider {

	/** action identifier for find and replace */
	public static final String SD_FIND_AND_REPLACE = "de.vw.exam.client.design.sd.diagram.findAndReplace.editSequenceDiagram";

	/** action identifier for print preview */
	public static final String SD_PRINT_PREVIEW = "de.vw.exam.client.design.sd.diagram.printPreview.editSequenceDiagram";

	/** action identifier for print */
	public static final String SD_PRINT_DIAGRAM = "de.vw.exam.client.design.sd.diagram.printDiagram";

	/** action identifier for toggling breakpoints */
	public static final String SD_TOGGLE_BREAKPOINT = "de.vw.exam.client.design.sd.diagram.toggleBreakpoint.editSequenceDiagram";

	/** action identifier for disable breakpoints */
	public static final String SD_DISABLE_BREAKPOINT = "de.vw.exam.client.design.sd.diagram.disableBreakpoint";

	/** action identifier for breakpoint properties */
	public static final String SD_BREAKPOINT_PROPERTIES = "de.vw.exam.client.design.sd.diagram.breakpointProperties";

	/** action identifier for watch */
	public static final String SD_WATCH = "de.vw.exam.client.design.sd.diagram.watch";

	/** action identifier for stepDelete */
	public static final String SD_STEP_DELETE = "de.vw.exam.client.design.sd.diagram.stepDelete";

	/** action identifier for stepCommentedOut */
	public static final String SD_STEP_COMMENTED_OUT = "de.vw.exam.client.design.sd.diagram.stepCommentedOut";

	/** action identifier for stepDocumentedInReport */
	public static final String SD_STEP_DOCUMENTED_IN_REPORT = "de.vw.exam.client.design.sd.diagram.stepDocumentedInReport";

	/** action identifier for classArrange */
	public static final String SD_CLASS_ARRANGE = "de.vw.exam.client.design.sd.diagram.classArrange";

	/** action identifier for classRearrange */
	public static final String SD_CLASS_REARRANGE = "de.vw.exam.client.design.sd.diagram.classRearrange";

	/** action identifier for classesInTwoRows */
	public static final String SD_CLASS_IN_TWO_ROWS = "de.vw.exam.client.design.sd.diagram.classesInTwoRows";

	/** action identifier for collapseContainer */
	public static final String SD_COLLAPSE_CONTAINER = "de.vw.exam.client.design.sd.diagram.collapseContainer";

	/** action identifier for expandContainer */
	public static final String SD_EXPAND_CONTAINER = "de.vw.exam.client.design.sd.diagram.expandContainer";

	/**
	 * This is a custom item id, not an action id: createCustomContributionItem resolves it, and
	 * createAction never sees it.
	 */
	public static final String SD_ZOOM_MENU = "de.vw.exam.client.design.sd.diagram.zoomMenu";

	/**
	 * Handled by the last branch of createAction.
	 */
	public static final String SD_SELECT_ALL_STEPS = "de.vw.exam.client.design.sd.diagram.selectAllSteps";

	/**
	 * Ids are compared with equals against the constants, so only an exact full-string match
	 * selects a branch, and a null actionId matches none and goes to super. Each call constructs a
	 * new instance, so two requests for the same id give two distinct actions. For example,
	 * SD_WATCH yields an SDWatchExpressionAction on the descriptor's page.
	 */
	@Override
	protected IAction createAction(String actionId, IWorkbenchPartDescriptor partDescriptor) {
		if (SD_FIND_AND_REPLACE.equals(actionId)) {
			// getPartPage supplies the workbench page that every action here is constructed with;
			// the descriptor itself is not kept.
			return new FindAndReplaceAction(partDescriptor.getPartPage());
		} else if (SD_PRINT_DIAGRAM.equals(actionId)) {
			return new PrintSequenceDiagramAction(partDescriptor.getPartPage());
		} else if (SD_PRINT_PREVIEW.equals(actionId)) {
			return new PrintPreviewAction(partDescriptor.getPartPage());
		} else if (SD_STEP_COMMENTED_OUT.equals(actionId)) {
			return new StepCommentedOutAction(partDescriptor.getPartPage());
		} else if (SD_STEP_DOCUMENTED_IN_REPORT.equals(actionId)) {
			return new DocumentInReportAction(partDescriptor.getPartPage());
		} else if (SD_CLASS_ARRANGE.equals(actionId)) {
			return new ArrangeClassInstancesAction(partDescriptor.getPartPage());
		} else if (SD_CLASS_REARRANGE.equals(actionId)) {
			return new RearrangeClassInstancesAction(partDescriptor.getPartPage());
		} else if (SD_CLASS_IN_TWO_ROWS.equals(actionId)) {
			return new ClassInstancesInTwoRowsAction(partDescriptor.getPartPage());
		} else if (SD_COLLAPSE_CONTAINER.equals(actionId)) {
			return new CollapseContainerStepAction(partDescriptor.getPartPage());
		} else if (SD_EXPAND_CONTAINER.equals(actionId)) {
			return new ExpandContainerStepAction(partDescriptor.getPartPage());
		} else if (SD_TOGGLE_BREAKPOINT.equals(actionId)) {
			return new ToggleBreakpointAction(partDescriptor.getPartPage());
		} else if (SD_DISABLE_BREAKPOINT.equals(actionId)) {
			return new EnableDisableBreakpointAction(partDescriptor.getPartPage());
		} else if (SD_BREAKPOINT_PROPERTIES.equals(actionId)) {
			return new BreakpointPropertiesAction(partDescriptor.getPartPage());
		} else if (SD_WATCH.equals(actionId)) {
			return new SDWatchExpressionAction(partDescriptor.getPartPage());
		} else if (SD_STEP_DELETE.equals(actionId)) {
			// The action is held in a local only to be returned; no extra setup is done on it.
			DeleteElementAction deleteElementAction = new DeleteElementAction(partDescriptor.getPartPage());
			return deleteElementAction;
		} else if(SD_SELECT_ALL_STEPS.equals(actionId)){
			// This is the same SelectAllAction class that SDContributionItemProvider installs for
			// the global select-all, offered here from the context menu.
			return new SelectAllAction(partDescriptor.getPartPage());
		}
		
		// Any id outside the SD_* set falls back to DiagramContributionItemProvider, which may
		// still know it.
		return super.createAction(actionId, partDescriptor);
	}
	
	/**
	 * Only SD_ZOOM_MENU is recognized, and it is translated to the inherited provider's
	 * zoomContributionItem id so that the stock zoom item appears under this menu's own id. Unlike
	 * the fallback in createAction, every other custom id returns null without consulting super,
	 * so an unrecognized custom item contributes nothing.
	 */
	@Override
	protected IContributionItem createCustomContributionItem(String customId, IWorkbenchPartDescriptor partDescriptor) {
		if (SD_ZOOM_MENU.equals(customId)) {
			return super.createCustomContributionItem("zoomContributionItem", partDescriptor);
		}

		return null;		
	}

}
