/*
 * Specialises a generated delete element action. It relabels the action "Delete", asks for
 * confirmation through DeleteActionWrapper.askUserToConfirm before running, and removes the
 * diagram edit part from the selection so the diagram itself is never part of a deletion.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Delete action that asks for confirmation and never deletes the diagram itself.
 */
public class DeleteElementAction extends de.vw.exam.client.design.sd.diagram.generated.part.DeleteElementAction
{
	public DeleteElementAction(IWorkbenchPart part)
	{
		super(part);
	}

	public DeleteElementAction(IWorkbenchPage workbenchPage)
	{
		super(workbenchPage);
	}

	@Override
	public void init()
	{
		super.init();
		String label = "Delete";
		setText(label);
		setToolTipText(label + " Element");
	}

	@Override
	protected String getCommandLabel()
	{
		return "Delete";
	}

	@Override
	protected void doRun(IProgressMonitor progressMonitor)
	{
		// If the user cancels, super.doRun is skipped and nothing is deleted.
		if (DeleteActionWrapper.askUserToConfirm(getSelectedObjects()))
		{
			super.doRun(progressMonitor);
		}
	}

	/**
	 * @see org.eclipse.gmf.runtime.diagram.ui.actions.ActionWithFeedback#getSelectedObjects()
	 */
	@Override
	protected List<?> getSelectedObjects()
	{
		// The selection is copied into a new list first, so removing the diagram part here leaves
		// the base class's own list untouched.
		List<EditPart> retVal = new ArrayList<EditPart>(super.getSelectedObjects());

		// remove the diagram part, also on a selection of all elements
		DiagramEditPart diagramEditPart = getDiagramEditPart();
		if (retVal.contains(diagramEditPart))
		{
			retVal.remove(diagramEditPart);
		}

		return retVal;
	}

}
