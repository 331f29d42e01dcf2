/*
 * Re-lays out the lifelines of a sequence diagram, with subclasses choosing compact or not through
 * isCompactLayout. Running the action sets that flag on the diagram layout, resets every
 * lifeline's x position to 0 and refreshes the open sequence diagram editor. The layout manager
 * comes from the root edit part when it is a sequence diagram part, otherwise from the selected
 * part's content pane; if it is not an SDDiagramLayout, only the refresh happens.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.layout.SDDiagramLayout;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;

import org.eclipse.draw2d.LayoutManager;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.ui.IWorkbenchPage;

public abstract class AbstractLayoutClassInstancesAction extends
	BaseClassAction {

    public AbstractLayoutClassInstancesAction(final IWorkbenchPage workbenchPage) {
	super(workbenchPage);
    }

    public abstract boolean isCompactLayout();

    @Override
    protected void doExecute() {
	EditPart dgmPartUntyped = getPart().getRoot().getContents();
	LayoutManager lm = null;
	if (dgmPartUntyped instanceof SDSequenceDiagramCTOEditPart) {
	    SDSequenceDiagramCTOEditPart dgmPart = (SDSequenceDiagramCTOEditPart) dgmPartUntyped;
	    lm = dgmPart.getFigure().getLayoutManager();
	} else {
	    lm = getPart().getContentPane().getLayoutManager();
	}

	// set layout property
	// rearrange the lifelines because the layout manager only
	// changes the position (and
	// maybe create a new position) if the xPos of the lifeline is set to 0
	if (lm instanceof SDDiagramLayout) {
	    SDDiagramLayout dgmLayout = (SDDiagramLayout) lm;
	    dgmLayout.setCompactLayout(isCompactLayout());
	    // getElement is the diagram object found by BaseClassAction; the base doRun only reaches
	    // doExecute when an element exists.
	    EList<SDLifelineTO> lifelines = getElement().getLifelines();
	    for (SDLifelineTO lifeline : lifelines) {
		lifeline.setXPos(0);
	    }
	}
	refreshDiagram();
    }

    private static void refreshDiagram() {
	IDiagramWorkbenchPart wp = (IDiagramWorkbenchPart) SDDiagramUtil
		.getGMFDiagramEditor(SDDiagramUtil.getDiagramEditPart(),
			SequenceDiagramEditor.class);
	SDDiagramUtil.refreshViewer((SequenceDiagramEditor) wp, null);
    }

}
