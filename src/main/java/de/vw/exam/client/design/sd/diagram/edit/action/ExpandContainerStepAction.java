/*
 * Expands the selected container step. It only supplies its id and localized labels, and its
 * doExecute hands mode 1 to the base class's doExecute.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.generated.part.Messages;

import org.eclipse.ui.IWorkbenchPage;

public class ExpandContainerStepAction extends BaseContainerStepAction
{

	public ExpandContainerStepAction(final IWorkbenchPage workbenchPage)
	{
		super(workbenchPage);
	}

	/** {@inheritDoc} */
	@Override
	protected void doInit()
	{
		setId("de.vw.exam.client.design.sd.diagram.expandContainer");//$NON-NLS-1$
		setText(Messages.SequenceDiagramActionExpandChild_Title);
		setToolTipText(Messages.SequenceDiagramActionExpandChild_Tooltip);
	}

	/** {@inheritDoc} */
	@Override
	protected void doExecute()
	{
		// 1 = expand
		doExecute(1);
	}
}
