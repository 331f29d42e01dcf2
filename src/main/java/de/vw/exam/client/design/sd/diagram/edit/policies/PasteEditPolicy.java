/*
 * Answers paste view requests with an SDPasteCommand and leaves every other request to the default
 * policy. The paste target starts as the host's view. When the sequence diagram CTO resolves and
 * something is selected, the target is replaced by a view derived from the first selected part.
 * That part is then moved up the edit part tree according to the clipboard contents and the
 * fragment type. Target feedback is passed on only for paste requests.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.commands.SDPasteCommand;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.EditPartComparator;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.Polyline;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.PasteViewRequest;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Creates the paste command for pasted elements
 * 
 */
public class PasteEditPolicy extends AbstractEditPolicy {
  /**
   * Role key under which this policy is installed on edit parts.
   */
  public static final String SD_PASTE_ROLE = "sd_paste_role"; 

  private Polyline feedback;

  @Override
  public Command getCommand(Request request) {
    if(request instanceof PasteViewRequest) {
      // The editing domain is taken from the host's step element, even when the target view later
      // comes from another selected part.
      TransactionalEditingDomain domain = TransactionUtil.getEditingDomain(SDDiagramUtil.getModelElement(getHost(), SDStepTO.class));
      View viewContext = SDDiagramUtil.getTypedModel(getHost(), View.class);
      @SuppressWarnings("unchecked")
      ArrayList<EditPart> selectedEditParts = new ArrayList(getHost().getRoot().getViewer().getSelectedEditParts());


      Clipboard clipboard = Clipboard.getDefault();
      Object clipboardContents = clipboard.getContents();
      // Stays true only if every clipboard item is an alt-next or catch part. It also stays true
      // when the clipboard is not a list or is empty. For example, [alt-next, catch] keeps it
      // true, while [alt-next, call step] sets it false at the call step.
      boolean subFragmentOnly = true;
      if (clipboardContents instanceof List<?>) {
        List<?> contentList = (List<?>) clipboardContents;
        for (Object currObject : contentList) {
          if (currObject instanceof SDAltNextTOEditPart || currObject instanceof SDCatchTOEditPart)
            continue;
          subFragmentOnly = false;
          break;
        }
      }
      
      
      SDSequenceDiagramCTO cto = SDDiagramUtil.getCto((EditPart) getHost(), SDSequenceDiagramCTO.class);
      if (cto != null && !selectedEditParts.isEmpty()) {
        // After sorting with the CTO-based comparator, the first element is the part the paste is
        // anchored to.
        Collections.sort(selectedEditParts, new EditPartComparator(cto, true));

        EditPart selectedEditPart = selectedEditParts.get(0);

        // The anchor climbs through parents that are themselves selected shape compartments.
        while (selectedEditPart.getParent().getSelected() != EditPart.SELECTED_NONE && selectedEditPart.getParent() instanceof ShapeCompartmentEditPart) {
          selectedEditPart = selectedEditPart.getParent();
        }

        // Alt-next and catch parts hand the paste to their parent unless the clipboard holds only
        // such sub-fragments, which then paste into the fragment itself. Finally parts always hand
        // it up.
        if (selectedEditPart instanceof SDAltNextTOEditPart && !subFragmentOnly)
          selectedEditPart = selectedEditPart.getParent();
        else if (selectedEditPart instanceof SDCatchTOEditPart && !subFragmentOnly)
            selectedEditPart = selectedEditPart.getParent();
        else if (selectedEditPart instanceof SDFinallyTOEditPart)
            selectedEditPart = selectedEditPart.getParent();
        // A compartment is replaced by the part that owns it, so the view used is that of an
        // element.
        if (selectedEditPart instanceof ShapeCompartmentEditPart)
          selectedEditPart = selectedEditPart.getParent();

        viewContext = SDDiagramUtil.getTypedModel(selectedEditPart, View.class);
      }

      return new ICommandProxy(new SDPasteCommand(domain, viewContext));
    }
    return super.getCommand(request);
  }
  
  /**
   * Only paste requests get the default target feedback.
   */
  @Override public void showTargetFeedback(Request request) {
    if (!(request instanceof PasteViewRequest))
      return;
    super.showTargetFeedback(request);
  }
  
  /**
   * Any own line is removed before the default erase runs.
   */
  @Override public void eraseTargetFeedback(Request request) {
    if (feedback != null) {
        SequenceDiagramEditPolicyUtils.removeFeedback(feedback, getHost());
        feedback = null;
      }
      super.eraseTargetFeedback(request);
  }
}
