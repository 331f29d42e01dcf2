/*
 * Selects every selectable step part in the sequence diagram when the workbench select-all command
 * or Ctrl+A fires. getTargetEditParts scans the viewer's edit part registry for step parts,
 * leaving out compartments and text-aware parts, and sorts them. doRun takes the operation set
 * built by the GMF base class, keeps each selectable edit part once and gives the list to the
 * viewer as its new selection. The action is always enabled and sends no request of its own.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.common.ui.id.text.EXAMStyledText;
import de.vw.exam.client.design.sd.diagram.util.EditPartComparator;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.ActionFactory;

public final class SelectAllAction extends DiagramAction {
	/**
	 * Creates an instance of <code>SelectAllAction</code>.
	 * 
	 * @param workbenchPage	The workbench page of this action
	 */
	public SelectAllAction(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
	}
	
	//Initialization code
	public void init() {
		super.init();
		setId(ActionFactory.SELECT_ALL.getId());
		setActionDefinitionId(ActionFactory.SELECT_ALL.getCommandId());
		setText("Select All");
		setToolTipText("Select All Steps");
		setAccelerator(SWT.CTRL | 'a');
	}
		
	@Override
	protected boolean isSelectionListener() {
		return true;
	}
		
	
	@Override
	protected Request createTargetRequest() {
		return null;
	}
	
	@Override
	protected boolean calculateEnabled() {
		return true;
	}

	protected void doRun(IProgressMonitor progressMonitor) {
		final List<EditPart> filteredOperationSet = new ArrayList<EditPart>();
		for (Iterator<?> iter = getOperationSet().iterator(); iter.hasNext();) {
			Object element = iter.next();
			if(element instanceof EditPart) {
				EditPart part = (EditPart) element;
				if(part.isSelectable()) {
					// getTargetEditParts returns the same list whatever part it is given, so an
					// operation set gathered for several selected parts can repeat entries; this
					// check keeps each part once.
					if(!filteredOperationSet.contains(element)) {
						filteredOperationSet.add(part);						
					}
				}
			}
		}
		if(getDiagramGraphicalViewer() != null) {
			getDiagramGraphicalViewer().setSelection(new StructuredSelection(filteredOperationSet));
		}
	}

	@Override
	protected List<?> getTargetEditParts(EditPart editpart) {
		//only selectable step parts, compartments and text aware parts are excluded
		Map<?, ?> registry = getDiagramGraphicalViewer().getEditPartRegistry();
		ArrayList<EditPart> retVal = new ArrayList<EditPart>();
		for (Object value : registry.values()) {
			if(value instanceof EditPart) {
				// A part qualifies only if its model element is a step and it is neither a shape
				// compartment nor a text-aware part, so compartments and labels that resolve to
				// the same step are left out.
				if(SDDiagramUtil.getModelElement(((EditPart)value)) instanceof SDStepTO && !(value instanceof ShapeCompartmentEditPart) && !(value instanceof ITextAwareEditPart)) {
					EditPart part = (EditPart) value;
					if(part.isSelectable()) {
						retVal.add(part);
					}
				}
			}
		}
		// Sorting with the comparator built on the diagram's sequence-diagram CTO makes the
		// selection order follow that comparator rather than the registry's order.
		Collections.sort(retVal, new EditPartComparator(SDDiagramUtil.getCto(getDiagramEditPart(), SDSequenceDiagramCTO.class), false));
		return retVal;
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	/**
	 * Events coming from an {@link EXAMStyledText} widget are ignored. Otherwise the default behaviour applies.
	 */
	@Override
	public void runWithEvent(Event event) {
	    // Ctrl+A typed inside this text widget therefore stays with the text and does not replace
	    // the diagram selection.
	    if(event.widget instanceof EXAMStyledText) {
	    	return;
	    }
		super.runWithEvent(event);	  
	}
}
