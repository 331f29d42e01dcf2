/*
 * Opens breakpoint properties for the selected step. The action is enabled only when the debug
 * breakpoint factory has a breakpoint for that step, and running it executes a
 * BreakpointPropertiesCommand on the selected part and then refreshes that part.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.common.core.debug.Debug;
import de.vw.exam.client.common.core.debug.IExamBreakpoint;
import de.vw.exam.client.design.sd.diagram.edit.commands.BreakpointPropertiesCommand;
import de.vw.exam.client.design.sd.diagram.generated.part.Messages;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import org.eclipse.ui.IWorkbenchPage;

public class BreakpointPropertiesAction extends BaseBreakpointAction {

    public BreakpointPropertiesAction(final IWorkbenchPage workbenchPage) {
	super(workbenchPage);
    }

    @Override
    protected void doInit() {
	setId("de.vw.exam.client.design.sd.diagram.breakpointProperties");
	setText(Messages.SequenceDiagramActionBreakpointProperties_Title);
	setToolTipText(Messages.SequenceDiagramActionBreakpointProperties_Tooltip);
	setImageDescriptor(ImageHelper
		.getImageDescriptor(ImageConstants.BREAKPOINT_CONDITION));
	setDisabledImageDescriptor(ImageHelper
		.getImageDescriptor(ImageConstants.BREAKPOINT_DISABLED_CONDITION));
    }

    @Override
    protected void doExecute() {
	final BreakpointPropertiesCommand cmd = new BreakpointPropertiesCommand(
		getPart());
	// The part is refreshed only when the command reports it can execute, so a refused command
	// leaves the view untouched.
	if (cmd.canExecute()) {
	    cmd.execute();
	    getPart().refresh();
	}
    }

    @Override
    public void refresh() {
	super.refresh();
	// Overrides the enablement from the base refresh: a selected step without a breakpoint
	// disables the action.
	if (getElement() != null) {
	    final IExamBreakpoint bp = Debug.getBreakpointFactory()
		    .getBreakpoint(getElement());
	    setEnabled(bp != null);
	} else {
	    setEnabled(false);
	}
    }
}
