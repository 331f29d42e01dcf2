/*
 * Supplies the sequence diagram editor's action bars. buildActions creates the workbench cut,
 * copy, paste, delete, undo and redo actions for the active window. It registers all of them
 * except cut as retarget actions, along with select-all and find. contributeToToolBar puts copy,
 * paste, delete, undo and redo on the toolbar and registers cut only as a global action handler.
 * The toolbar step reads the fields that buildActions sets, so buildActions must have run first.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramActionBarContributor;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.LabelRetargetAction;
import org.eclipse.ui.actions.RetargetAction;

public class SequenceDiagramActionBarContributor extends
		DiagramActionBarContributor {

	/**
     * undo-action
     */
	private ActionFactory.IWorkbenchAction undoAction;
	/**
     * redo-action
     */	
	private ActionFactory.IWorkbenchAction redoAction;
	/**
     * cut-action
     */	
	private ActionFactory.IWorkbenchAction cutAction;
	/**
     * copy-action
     */	
	private ActionFactory.IWorkbenchAction copyAction;
	/**
     * paste-action
     */	
	private ActionFactory.IWorkbenchAction pasteAction;
	/**
     * delete-action
     */	
	private ActionFactory.IWorkbenchAction deleteAction;

	public SequenceDiagramActionBarContributor() {
		super();
	}

	/** 
	 * @see org.eclipse.gmf.runtime.diagram.ui.parts.DiagramActionBarContributor#getEditorClass() 
	 */
	@SuppressWarnings("unchecked")
	protected Class getEditorClass() {
		// The superclass is given this editor class and the id below to tie the contributor to the
		// sequence diagram editor.
		return de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditor.class;
	}

	/** 
	 * @see org.eclipse.gmf.runtime.diagram.ui.parts.DiagramActionBarContributor#getEditorId() 
	 */
	protected String getEditorId() {
		return "editor.sd.editSequenceDiagram"; //$NON-NLS-1$ 
	}

	/** 
	 * @see org.eclipse.gmf.runtime.diagram.ui.parts.DiagramActionBarContributor#contributeToToolBar(org.eclipse.jface.action.IToolBarManager) 
	 */
	@Override
	public void contributeToToolBar(IToolBarManager toolBarManager) {
		super.contributeToToolBar(toolBarManager);
		toolBarManager.add(copyAction);
		toolBarManager.add(pasteAction);
		toolBarManager.add(deleteAction);
		toolBarManager.add(undoAction);
		toolBarManager.add(redoAction);

		// Cut gets no toolbar button but is registered as the global handler under its action
		// definition id.
		getActionBars().setGlobalActionHandler(cutAction.getActionDefinitionId(), cutAction);
	}

	/** 
	 * @see org.eclipse.gmf.runtime.diagram.ui.parts.DiagramActionBarContributor#buildActions() 
	 */
	@Override
	protected void buildActions() {
		super.buildActions();
		IWorkbenchWindow window = RCPTools.getActiveWindow();

		cutAction = ActionFactory.CUT.create(window);  
		copyAction = ActionFactory.COPY.create(window);
		pasteAction = ActionFactory.PASTE.create(window);
		deleteAction = ActionFactory.DELETE.create(window);
		undoAction = ActionFactory.UNDO.create(window);
		redoAction = ActionFactory.REDO.create(window);
		
		// These casts rely on the factory returning retarget actions; undo and redo are the
		// label-retargeting kind.
		addRetargetAction((RetargetAction) copyAction);
		addRetargetAction((RetargetAction) pasteAction);
		addRetargetAction((RetargetAction) deleteAction);
		addRetargetAction((LabelRetargetAction) undoAction);
		addRetargetAction((LabelRetargetAction) redoAction);
		// Select-all and find are plain retarget actions with fixed labels and are not kept in
		// fields.
		addRetargetAction(new RetargetAction(ActionFactory.SELECT_ALL.getId(),
				"Select All")); //$NON-NLS-1$
		addRetargetAction(new RetargetAction(ActionFactory.FIND.getId(),
				"Find/Replace")); //$NON-NLS-1$
	}
}
