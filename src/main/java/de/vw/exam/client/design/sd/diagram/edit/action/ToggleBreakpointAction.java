/*
 * Adds or removes a debug breakpoint on the selected steps and keeps the action icon in step with
 * the breakpoint state of the primary element. checkBreakpoint asks the debug breakpoint factory
 * for a breakpoint on that element. updateIcon picks the image from the result and runs on init,
 * on refresh and after a successful toggle.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.common.core.debug.Debug;
import de.vw.exam.client.common.core.debug.IExamBreakpoint;
import de.vw.exam.client.design.sd.diagram.edit.commands.ToggleBreakpointCommand;
import de.vw.exam.client.design.sd.diagram.generated.part.Messages;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import org.eclipse.ui.IWorkbenchPage;

public class ToggleBreakpointAction extends BaseBreakpointAction {

  /**
   * Constructor.
   * 
   * @param workbenchPage
   *          the current workbenchPage.
   */
  public ToggleBreakpointAction(IWorkbenchPage workbenchPage) {
    super(workbenchPage);
  }

@Override
protected void doInit() {
    setId("de.vw.exam.client.design.sd.diagram.toggleBreakpoint.editSequenceDiagram");
    setText(Messages.SequenceDiagramActionToogleBreakpoint_Title);
    setToolTipText(Messages.SequenceDiagramActionToogleBreakpoint_Tooltip);
    updateIcon();
  }

protected void updateIcon() {
	if (checkBreakpoint()) {
		// The enabled and disabled descriptors get the same image, so greying out the action does
		// not change which icon is shown.
		setDisabledImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT_DISABLED));
		setImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT_DISABLED));
	}
	else {
		setDisabledImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT));
		setImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.BREAKPOINT));
	}
}

@Override
public void refresh() {
	super.refresh();
	updateIcon();
}

protected boolean checkBreakpoint() {
	boolean breakpointIsSet = false;
	if (getElement() != null) {
		final IExamBreakpoint breakpoint = Debug.getBreakpointFactory()
		.getBreakpoint(getElement());
		breakpointIsSet = breakpoint != null;
	}
	return breakpointIsSet;
}

@Override
protected void doExecute() {
    ToggleBreakpointCommand cmd = new ToggleBreakpointCommand(getParts());
    // The command runs directly, not through a command stack, and nothing is refreshed when it
    // cannot execute.
    if(cmd.canExecute()) {
    	cmd.execute();
    	getPart().refresh();
    	updateIcon();
    }
  }
}
