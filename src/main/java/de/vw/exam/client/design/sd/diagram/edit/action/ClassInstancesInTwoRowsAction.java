/*
 * Toggles whether the diagram shows its lifelines in two rows, a flag stored on
 * SDSequenceDiagramCTO through BooleanConverter.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.generated.part.Messages;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.basetypes.devel.BooleanConverter;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import org.eclipse.ui.IWorkbenchPage;

public class ClassInstancesInTwoRowsAction extends AbstractBooleanActionTyped<SDSequenceDiagramCTO> {

    public ClassInstancesInTwoRowsAction(final IWorkbenchPage workbenchPage) {
	super(workbenchPage, SDSequenceDiagramCTO.class);
    }

    @Override
    protected boolean getState() {
	// A missing element reads as unchecked, so refresh shows the toggle off.
	return getElement() != null ? BooleanConverter.asBool(getElement().getShowLifelineTwoRows()) : false;
    }

    @Override
    protected void setState(final boolean value) {
	// Without an element the toggle does nothing; the base doRun only reaches doExecute with an
	// element anyway.
	if (getElement() == null) {
	    return;
	}
	getElement().setShowLifelineTwoRows(BooleanConverter.convert(value));
    }

    @Override
    protected void doInit() {
	setId("de.vw.exam.client.design.sd.diagram.classesInTwoRows");
	setText(Messages.SequenceDiagramActionClassesInTwoRows_Title);
	setToolTipText(Messages.SequenceDiagramActionClassesInTwoRows_Tooltip);
    }

    @Override
    protected void updateElements() {
        super.updateElements();
        // When the selected part is not the diagram, look up the diagram object from that part via
        // getCto.
        if( getElement() == null ) {
        	setElement((SDSequenceDiagramCTO) SDDiagramUtil.getCto( getPart(), SDSequenceDiagramCTO.class ));
        }
    }
}
