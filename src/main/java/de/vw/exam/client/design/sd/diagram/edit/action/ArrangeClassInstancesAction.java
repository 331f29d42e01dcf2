/*
 * Layout action that arranges lifelines in compact mode; it only supplies its id, text and
 * tooltip.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.generated.part.Messages;

import org.eclipse.ui.IWorkbenchPage;

public class ArrangeClassInstancesAction extends AbstractLayoutClassInstancesAction {

    public ArrangeClassInstancesAction(final IWorkbenchPage workbenchPage) {
	super(workbenchPage);
    }

    @Override
    public boolean isCompactLayout() {
	return true;
    }

    @Override
    protected void doInit() {
	setId("de.vw.exam.client.design.sd.diagram.classArrange");
	setText(Messages.SequenceDiagramActionArrangeClasses_Title);
	setToolTipText(Messages.SequenceDiagramActionArrangeClasses_Tooltip);
    }

}
