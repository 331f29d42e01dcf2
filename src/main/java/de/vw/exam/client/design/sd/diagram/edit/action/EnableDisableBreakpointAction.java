/*
 * Toggles the breakpoint on the selected element between enabled and disabled. doExecute runs an
 * EnableDisableBreakpointCommand over the selected parts when it can execute, then relabels the
 * action from the breakpoint found for the element. refresh applies the same relabelling and
 * enables the action only when the element has a breakpoint. The label and icon name the next
 * effect: an enabled breakpoint shows the disable title with the disabled icon, and a disabled one
 * shows the enable title with the normal icon.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.common.core.debug.Debug;
import de.vw.exam.client.common.core.debug.IExamBreakpoint;
import de.vw.exam.client.design.sd.diagram.edit.commands.EnableDisableBreakpointCommand;
import de.vw.exam.client.design.sd.diagram.generated.part.Messages;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IWorkbenchPage;

public class EnableDisableBreakpointAction extends BaseBreakpointAction
{
	public EnableDisableBreakpointAction(IWorkbenchPage workbenchPage)
	{
		super(workbenchPage);
	}

	@Override
	protected void doInit()
	{
		setId("de.vw.exam.client.design.sd.diagram.disableBreakpoint");//$NON-NLS-1$
		setText(Messages.SequenceDiagramActionDisableBreakpoint_Title);
		setToolTipText(Messages.SequenceDiagramActionDisableBreakpoint_Tooltip);
		setDisabledImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT_DISABLED));
		setImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT_DISABLED));
	}

	@Override
	protected void doExecute()
	{
		final EnableDisableBreakpointCommand cmd = new EnableDisableBreakpointCommand(getParts());
		if (cmd.canExecute())
		{
			cmd.execute();
		}

		// The breakpoint is looked up again after the command, so the menu shows the opposite
		// operation the next time it opens.
		fixContextMenuLabel(Debug.getBreakpointFactory().getBreakpoint(getElement()));
	}
	
	

	@Override
	public void refresh()
	{
		super.refresh();
		
		if (getElement() != null)
		{
			IExamBreakpoint bp = Debug.getBreakpointFactory().getBreakpoint(getElement());
			fixContextMenuLabel(bp);
			// An element without a breakpoint leaves the action disabled, since there is nothing
			// to toggle.
			setEnabled(bp != null);
		}
		else 
		{
			// With no element the action falls back to the disable title and disabled icons and is
			// switched off.
			setText(Messages.SequenceDiagramActionDisableBreakpoint_Title);
			setDisabledImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT_DISABLED));
			setImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT_DISABLED));
			setEnabled(false);
		}

	}


	/**
	 * Sets text and icons from the breakpoint's state. A null breakpoint gets the disable title
	 * with the normal breakpoint icon.
	 */
	private void fixContextMenuLabel(IExamBreakpoint bp)
	{
		if (bp == null)
		{
			// NOTE: Not relevant for the moment, the breakpoint activation
			//		 will be disabled during that state
			setText(Messages.SequenceDiagramActionDisableBreakpoint_Title);
			setDisabledImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT));
			setImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT));
		}
		else 
		{
			try
			{
				// isEnabled can throw CoreException, in which case the catch below falls back to
				// the disable title and disabled icons.
				if (bp.isEnabled())
				{
					setText(Messages.SequenceDiagramActionDisableBreakpoint_Title);
					setDisabledImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT_DISABLED));
					setImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT_DISABLED));
				}
				else
				{
					setText(Messages.SequenceDiagramActionEnableBreakpoint_Title);
					setDisabledImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT));
					setImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT));
				}
			}
			catch (CoreException e)
			{
				setText(Messages.SequenceDiagramActionDisableBreakpoint_Title);
				setDisabledImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT_DISABLED));
				setImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT_DISABLED));
			}
		}
	}
}
