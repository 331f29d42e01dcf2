/*
 * Graphical policy for call steps and step compartments that handles three kinds of request.
 * Change-bounds drops onto a call step are re-sent to the host's parent, located just below the
 * host. Palette creation of a test flow reference or an operation call becomes an
 * SDCallStepTOCreateCommand for call step type 2009, with container and index set in
 * prepareRequest. A wrapped destroy request also destroys the host's first outgoing operation call
 * link, chained after the default command. A feedback polyline is shared between
 * showTargetFeedback and eraseTargetFeedback.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.dialogs.SDTestCaseSelectionDialog;
import de.vw.exam.client.design.sd.diagram.edit.commands.SDCallStepTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.edit.commands.SDOperationCallTOLinkDestroyCommand;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.DropObjectsRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

public class SDCallStepSimplificationEditPolicy extends GraphicalEditPolicy {
  /**
   * Created lazily when feedback is first shown; null again after eraseTargetFeedback.
   */
  private Polyline feedbackFigure;

  
  public static final String PARENT_COMMAND = "ParentCommand";// the command to create Simplified call
  /**
   * Parameter key under which prepareRequest stores the original unspecified-type request.
   */
  public static final String ADD_CALL_ROLE = "AddSimplifiedCall";// add simplified call role
  /**
   * Parameter key for the test case selection dialog handed to the create command.
   */
  public static final String ADD_REF_DIALOG = "SelectionDialog";// the selection dialog for the create ref call command.
  /**
   * Read from the creation request's extended data and copied under the same literal key.
   */
  public static final String ADD_REF_TARGET = "ReferencedTarget";
  /**
   * Extended-data and parameter key for the lifeline an operation call targets.
   */
  public static final String ADD_REF_LIFELINE = "ReferencedLifeline";

  
  @Override
  public Command getCommand(Request request) {
    // If no reposition command results, the request falls through to the default and destroy
    // handling below.
    if (request instanceof ChangeBoundsRequest) {
      Command cmd = getRepositionStepCommand((ChangeBoundsRequest) request);
      if(cmd != null) {
        return cmd;
      }
    } 
    // Creation requests are always answered here, with null when no supported type is present. The
    // default policy is not consulted for them.
    if (request instanceof CreateUnspecifiedTypeRequest) {
      Command cmd = getStepCreationCommand((CreateUnspecifiedTypeRequest) request);
      return cmd;
    }

    Command retVal = super.getCommand(request);
    ICommandProxy chained =null;
    // For a wrapped destroy request, an extra command is built to remove the host's outgoing
    // operation call link.
    if(request instanceof EditCommandRequestWrapper) {
      EditCommandRequestWrapper requestTyped = (EditCommandRequestWrapper)request;
      IEditCommandRequest req = requestTyped.getEditCommandRequest();
      if(req instanceof DestroyElementRequest) {
        DestroyElementRequest reqTyped = (DestroyElementRequest)req;
        @SuppressWarnings("unchecked")
          List<?> sourceConnections = ((SDCallStepTOEditPart)getHost()).getSourceConnections();
        // Only the first source connection is used. The link argument is null when the host has
        // none.
        SDOperationCallTOLinkEditPart sourceConnection = (SDOperationCallTOLinkEditPart) ( sourceConnections.size()>0 ? sourceConnections.get(0) : null);
        chained = new ICommandProxy(new SDOperationCallTOLinkDestroyCommand(reqTyped, sourceConnection));
      }
    }
    // The link destroy runs after the default command, or alone when the default gives none.
    if(chained != null && retVal != null) {
      return retVal.chain(chained);
    } else if(chained != null)
      return chained;
    return retVal;

  }

  /**
   * Returns null unless the host is a call step that is not itself among the non-empty dragged
   * parts, or when the key state flag "CtrlKeyPressed" is set.
   */
  protected Command getRepositionStepCommand(ChangeBoundsRequest req) {
    Command cmd = null;
    @SuppressWarnings("unchecked")
      List<EditPart> editParts = req.getEditParts();     
    EditPart hostUntyped = (EditPart) getHost();
    if ((hostUntyped instanceof SDCallStepTOEditPart) && (!editParts.contains(hostUntyped)) && (!editParts.isEmpty())) {
      if(SequenceDiagramEditPolicyUtils.getKeyState(req, "CtrlKeyPressed"))
        return cmd;
      SDCallStepTOEditPart host = (SDCallStepTOEditPart)getHost();
      IFigure hostFigure = getHostFigure();

      // A move of the parent's children when the first dragged part has the host's parent, otherwise an add.
      ChangeBoundsRequest targetRequest = new ChangeBoundsRequest(host.getParent() == editParts.get(0).getParent()? REQ_MOVE_CHILDREN:REQ_ADD);
      targetRequest.setEditParts(editParts);


      // The drop point is one pixel below the host's bottom centre, in absolute coordinates. For
      // host bounds (10,20,100,30), bottom (60,50) becomes (60,51) before translation.
      Point location = hostFigure.getBounds().getBottom().getCopy().translate(0,1);
      hostFigure.translateToAbsolute(location);
      targetRequest.setLocation(location);
      // The parent edit part builds the actual move or add command from this request.
      cmd = host.getParent().getCommand(targetRequest);
    }
    return cmd;
  }
  
  
  @SuppressWarnings("unchecked")
  protected Command getStepCreationCommand(CreateUnspecifiedTypeRequest req) {
    List<?> elementTypes = req.getElementTypes();
    for (Object object : elementTypes) {
      Map<?, ?> parameters = req.getExtendedData();
      if(SequenceDiagramElementTypes.SDTestFlowRefTO_2012.equals(object)) {
        CreateElementRequest targetRequest = new CreateElementRequest(SequenceDiagramElementTypes.SDCallStepTO_2009);
        targetRequest.setLabel("Create TestFlow");
        // The selection dialog is built from the diagram CTO and passed to the command as a
        // request parameter.
        SDTestCaseSelectionDialog dlg = new SDTestCaseSelectionDialog(SDDiagramUtil.getCto((EditPart)getHost(), SDSequenceDiagramCTO.class));
        prepareRequest(req, targetRequest);
        targetRequest.setParameter(ADD_REF_DIALOG, dlg);
        ICommandProxy cmd = new ICommandProxy(new SDCallStepTOCreateCommand(targetRequest));
        return cmd;
      }
      if(SequenceDiagramElementTypes.SDOperationCallTO_2010.equals(object)) {
        // An operation call uses a relationship request and carries the target lifeline from the
        // extended data.
        CreateElementRequest targetRequest = new CreateRelationshipRequest(SequenceDiagramElementTypes.SDCallStepTO_2009);
        targetRequest.setLabel("Create OperationCall");
        prepareRequest(req, targetRequest);
        targetRequest.setParameter(ADD_REF_LIFELINE, parameters.get(ADD_REF_LIFELINE));
        ICommandProxy cmd = new ICommandProxy(new SDCallStepTOCreateCommand(targetRequest));
        return cmd;
      }
    }
    // Reached when the list is empty or holds no supported type.
    return null;
  }

  /**
   * The host must resolve to a step. A container step and a call step without a call hold new
   * steps themselves. A call step with a call hands them to its container, right after itself, any
   * other step to its container. A step without a container is used as the container itself.
   */
  protected void prepareRequest(CreateUnspecifiedTypeRequest requestTyped, CreateElementRequest req) {
    Map<?, ?> parameters = requestTyped.getExtendedData();
    req.setParameter(ADD_CALL_ROLE, requestTyped);
    req.setParameter("ReferencedTarget", parameters.get(ADD_REF_TARGET));
    // This index from the extended data is overwritten below for a call step that already has a
    // call.
    req.setParameter("index", parameters.get("index"));
    SDStepTO modelElement = SDDiagramUtil.getModelElement((EditPart)getHost(), SDStepTO.class);
    if(modelElement instanceof SDContainerStepTO) {
      req.setContainer(modelElement);
    } else if(modelElement instanceof SDCallStepTO) {
      SDCallStepTO callStep = (SDCallStepTO)modelElement;
      if(callStep.getCall() == null) {
        req.setContainer(callStep);
      } else {
        req.setContainer(callStep.getContainer());
        // The new step goes right after the host. A host at index 2 in its parent gives index 3.
        req.setParameter("index", SequenceDiagramEditPolicyUtils.getStepIndexInParent(getHost()) + 1);
      }
    } else {
      SDContainerStepTO container = modelElement.getContainer();
      req.setContainer(container!=null ? container : modelElement);
    }
    // The editing domain follows the model element the host resolves to.
    req.setEditingDomain(TransactionUtil.getEditingDomain(modelElement));
  }
  
  @Override 
  public void showTargetFeedback(Request request) {
    IFigure hostFigure = getHostFigure();

    if (request instanceof CreateUnspecifiedTypeRequest) {
      CreateUnspecifiedTypeRequest requestTyped = (CreateUnspecifiedTypeRequest)request;
      @SuppressWarnings("unchecked")
        List<Object> elementTypes = requestTyped.getElementTypes();
      // Lifeline creation uses only the default feedback.
      if(elementTypes.contains(SequenceDiagramElementTypes.SDLifelineTO_1004)) {
        super.showTargetFeedback(request);
        return;
      }

      // The line is created on demand but added to the layer only once a location is known.
      if(feedbackFigure == null) {
        feedbackFigure = SequenceDiagramEditPolicyUtils.createFeedback();
      }

      Rectangle bounds = hostFigure.getBounds().getCopy();
      Point location = requestTyped.getLocation();

      if (location != null) {
        addFeedback(feedbackFigure);
        SequenceDiagramEditPolicyUtils.prepareTargetFeedback(location.getCopy(), feedbackFigure, bounds);
      }

    }
    if (request instanceof DropObjectsRequest) {
      DropObjectsRequest req = (DropObjectsRequest)request;

      // Drop feedback is drawn only over step compartments and return root parts.
      if (SequenceDiagramEditPolicyUtils.checkIsStepCompartment(getHost()) || (getHost() instanceof SDReturnTORootEditPart)) {
        if(feedbackFigure == null) {
          feedbackFigure = SequenceDiagramEditPolicyUtils.createFeedback();
        }

        Rectangle bounds = hostFigure.getBounds().getCopy();
        Point location = req.getLocation().getCopy();

        if (location != null) {
          addFeedback(feedbackFigure);
          feedbackFigure.removeAllPoints();
          // The drop location is shifted by the negated scroll offset before the line is
          // positioned.
          location = location.translate(SDDiagramUtil.getScroll(getHost()).negate());
          SequenceDiagramEditPolicyUtils.prepareTargetFeedback(location, feedbackFigure, bounds);

        }
      }
    }
    // The default feedback runs for every request, after any own line has been prepared.
    super.showTargetFeedback(request);
  }
  @Override 
  public void eraseTargetFeedback(Request request) {
    if (feedbackFigure != null) {
      // The line is removed only while it still sits in the feedback layer. The field is cleared
      // either way, so the next show creates a fresh line.
      if(feedbackFigure.getParent() == getFeedbackLayer()) {
        removeFeedback(feedbackFigure);
      }
      feedbackFigure = null;
    }
  }

}
