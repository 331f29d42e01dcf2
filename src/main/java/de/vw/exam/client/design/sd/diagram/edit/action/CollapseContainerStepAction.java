/*
 * Collapse variant of the container step action: it sets its id, text, tooltip and the workbench's
 * shared collapse-all image, and runs the shared doExecute with ACTION_COLLAPSE.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.generated.part.Messages;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class CollapseContainerStepAction extends BaseContainerStepAction {

    public CollapseContainerStepAction(final IWorkbenchPage workbenchPage) {
	super(workbenchPage);
    }

    @Override
    protected void doInit() {
	setId("de.vw.exam.client.design.sd.diagram.collapseContainer");
	setText(Messages.SequenceDiagramActionCollapseChild_Title);
	setToolTipText(Messages.SequenceDiagramActionCollapseChild_Tooltip);
	setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
		.getImageDescriptor("IMG_ELCL_COLLAPSEALL")); //$NON-NLS-1$;
    }

    @Override
    protected void doExecute() {
	// Collapsing also deselects the steps inside each compartment.
	doExecute(ACTION_COLLAPSE);

    }
}
