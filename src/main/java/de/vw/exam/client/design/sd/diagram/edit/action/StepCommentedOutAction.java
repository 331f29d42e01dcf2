/*
 * Toggles the commented-out flag of the selected sequence-diagram steps and pushes it down to
 * their nested steps. setState writes the flag to each selected part's step. After the inherited
 * execution, doExecute recolours the selected parts and walks the children of the primary part and
 * of each selected part, descending through shape compartments and step parts alike. Nested steps
 * receive the value getState reads back from the primary element, so they end up matching it.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.edit.notification.UpdateBackgroundColorNotification;
import de.vw.exam.client.design.sd.diagram.generated.part.Messages;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.List;

import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.ui.IWorkbenchPage;

public class StepCommentedOutAction extends AbstractBooleanActionTyped<SDStepTO> {

  /**
   * Constructor.
   * 
   * @param workbenchPage
   *          the current workbenchPage.
   */
  public StepCommentedOutAction(IWorkbenchPage workbenchPage) {
    super(workbenchPage, SDStepTO.class);
  }

@Override
protected void doInit() {
    setId("de.vw.exam.client.design.sd.diagram.stepCommentedOut");
    setText(Messages.SequenceDiagramActionStepCommentedOut_Title);
    setToolTipText(Messages.SequenceDiagramActionStepCommentedOut_Tooltip);
  }

  @Override
  protected boolean getState() {
    // With no element, the action reports false.
    return getElement() != null ? getElement().isCommentedOut() : false;
  }

  @Override
  protected void setState(boolean value) {
	  for (GraphicalEditPart part : getParts()) {
		  SDStepTO step = (SDStepTO) getModelElement(part);
		  // Parts whose model element is null are left untouched.
		  if(step != null) {
			  step.setCommentedOut(value);
			  part.refresh(); 
		  }
	  }
  }
  
  @Override
  protected void doExecute() {
	  super.doExecute();
	  updateBackground();
	  updateChildren(getPart().getChildren());
	  for (GraphicalEditPart part : getParts()) {
		  updateChildren(part.getChildren());
	  }
  }

private void updateChildren(List<?> children) {
	for (Object child : children) {
		if(child instanceof ShapeCompartmentEditPart) {
			ShapeCompartmentEditPart childCompartment = (ShapeCompartmentEditPart) child;
			updateChildren(childCompartment.getChildren());
		} else if(child instanceof GraphicalEditPart) {
			GraphicalEditPart childStepEditPart = (GraphicalEditPart) child; 
			SDStepTO childStep = SDDiagramUtil.getModelElement(childStepEditPart, SDStepTO.class);
			// Children without a step model are skipped together with their own subtree.
			if(childStep == null) {
				continue;
			}
			childStep.setCommentedOut(getState());
			// The fill style is recomputed from the updated flag and sent as a notification so the
			// figure repaints its background before the part is refreshed.
			FillStyle style = UpdateBackgroundColorNotification.calculateStyle(childStepEditPart, childStep);
			childStepEditPart.notifyChanged(new UpdateBackgroundColorNotification(style));
			updateChildren(childStepEditPart.getChildren());
			childStepEditPart.refresh();
		}
	}	
}
  
protected void updateBackground() {
	  for (GraphicalEditPart part : getParts()) {
		  FillStyle style = UpdateBackgroundColorNotification.calculateStyle(part, getModelElement(part));
		  part.notifyChanged(new UpdateBackgroundColorNotification(style));
		  part.refresh(); 
	  }
  }
}
