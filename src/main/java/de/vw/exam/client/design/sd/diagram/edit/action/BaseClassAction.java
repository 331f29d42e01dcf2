/*
 * Base for actions on the whole sequence diagram object, typed to SDSequenceDiagramCTO.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import org.eclipse.ui.IWorkbenchPage;

public abstract class BaseClassAction extends AbstractActionTyped<SDSequenceDiagramCTO> {

    public BaseClassAction(final IWorkbenchPage workbenchPage) {
	super(workbenchPage, SDSequenceDiagramCTO.class);
    }

    @Override
    protected void updateElements() {
	super.updateElements();
	// If the selected part's model is not the diagram itself, fall back to the diagram object
	// getCto finds from that part.
	if( getElement() == null ) {
		setElement((SDSequenceDiagramCTO) SDDiagramUtil.getCto( getPart(), SDSequenceDiagramCTO.class ));
	}
    }
    
}
