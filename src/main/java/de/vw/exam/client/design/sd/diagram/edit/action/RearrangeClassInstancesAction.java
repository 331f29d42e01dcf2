/*
 * Lays out the class instances through AbstractLayoutClassInstancesAction in its non-compact mode.
 * It supplies only its id, its localized labels and a false result from isCompactLayout.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.generated.part.Messages;

import org.eclipse.ui.IWorkbenchPage;

public class RearrangeClassInstancesAction extends
		AbstractLayoutClassInstancesAction
{

	public RearrangeClassInstancesAction(final IWorkbenchPage workbenchPage)
	{
		super(workbenchPage);
	}

	/** {@inheritDoc} */
	@Override
	protected void doInit()
	{
		setId("de.vw.exam.client.design.sd.diagram.classRearrange");//$NON-NLS-1$
		setText(Messages.SequenceDiagramActionRearrangeClasses_Title);
		setToolTipText(Messages.SequenceDiagramActionRearrangeClasses_Tooltip);
	}

	/** {@inheritDoc} */
	@Override
	public boolean isCompactLayout()
	{
		// Returning false selects the base class's non-compact layout.
		return false;
	}
}
