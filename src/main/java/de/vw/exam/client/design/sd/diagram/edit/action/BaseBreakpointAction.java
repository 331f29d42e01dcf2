/*
 * Base for breakpoint actions, fixing the element type to SDStepTO so getElement yields the
 * selected step.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.shared.ws1.sd.SDStepTO;

import org.eclipse.ui.IWorkbenchPage;

public abstract class BaseBreakpointAction extends AbstractActionTyped<SDStepTO> {

    public BaseBreakpointAction(final IWorkbenchPage workbenchPage) {
	super(workbenchPage, SDStepTO.class);
    }

}
