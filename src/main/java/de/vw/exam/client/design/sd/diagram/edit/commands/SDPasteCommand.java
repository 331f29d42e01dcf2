/*
 * Pastes clipboard edit parts into a sequence diagram. The constructor fixes the anchor view and
 * the container view that receives steps. Execution filters the clipboard and hands the rest to
 * processPasteElements. That method loads referenced operations, test flows and classes from the
 * server in one batch per kind, deep-copies the items with a shared EcoreUtil.Copier, gives the
 * copies new local ids, puts them into the step tree and builds notation nodes and operation call
 * edges. Each created view is recorded in allPastedViews by model element; undo walks that map to
 * detach things, and redo re-runs the paste after finding the anchor again, reusing the copies the
 * copier still holds.
 */
package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramLinkDescriptor;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ecore.data.ExamProxy;
import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.anyeditor.IDiagramItemTO;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDArgumentTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDClassTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDFinallyTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDOperationTO;
import de.vw.exam.shared.ws1.sd.SDReturnTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowTO;
import de.vw.exam.shared.ws1.sd.SDTryTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.ui.util.CustomData;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.commands.PasteCommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.ui.IEditorPart;
import org.osgi.service.prefs.Preferences;

/**
 * Pastes copied sequence diagram steps, calls and lifelines into the selected view.
 * 
 */
public class SDPasteCommand extends PasteCommand {
  /**
   * Label passed to the superclass as the command's name.
   */
  public static final String PASTE_STEPS    = "Paste Steps";
  /**
   * Maps each source model object to its copy. A copy is made only when none exists yet, so undo
   * and redo see the same copies as execute. Cleared only in dispose.
   */
  private final EcoreUtil.Copier  copier;
  /**
   * Views made by this paste, keyed by semantic element: nodes for steps, calls and lifelines,
   * edges for operation calls. Returned as the command result and walked by undo.
   */
  private final HashMap<EObject, View> allPastedViews;
  /**
   * Elements loaded from the server, keyed by id. Read when copies are relinked to operations,
   * test flows and classes.
   */
  private final HashMap<String, ModelElementTO> loadedElementTOs;
  /**
   * Edit parts left after filtering in doExecuteWithResult. Undo and redo reuse this list.
   */
  private final ArrayList<EditPart> contents;
  private final Diagram diagram;
  /**
   * View whose model container receives pasted steps: either selectedView itself or its parent
   * view.
   */
  private final View container;
  /**
   * Anchor of the paste. It is not final because doRedo and fixContainment point it at a different
   * view.
   */
  private View selectedView;


  public SDPasteCommand(TransactionalEditingDomain editingDomain, View viewContext) {
    super(editingDomain, PASTE_STEPS, viewContext, new CustomData[0], MapModeUtil.getMapMode());
    this.copier = new EcoreUtil.Copier();
    allPastedViews = new HashMap<EObject, View>();
    loadedElementTOs = new HashMap<String, ModelElementTO>();
    contents = new ArrayList<EditPart>();
    // When an edge is selected, its source view becomes the anchor.
    if (viewContext instanceof Edge) {
      Edge edge = (Edge) viewContext;
      selectedView = edge.getSource();
    }else{
      selectedView = viewContext;
    }
    diagram = viewContext.getDiagram();
    // If the parent view shows the whole diagram element, the selection is a top-level view and
    // serves as its own container. Otherwise steps go into the parent view, next to the selection.
    View tmpContainer = ViewUtil.getContainerView(selectedView);
    if (tmpContainer.getElement() instanceof SDSequenceDiagramCTO) {
      container = selectedView;
    }else{
      container = tmpContainer;
    }
  }
  
  @Override
  protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
    final Clipboard clipboard = Clipboard.getDefault();
    Object clipboardContents = clipboard.getContents();
    // Only a List on the clipboard is handled. Anything else yields an OK result carrying no
    // value.
    if (clipboardContents instanceof List) {
      Iterator<?> it = ((List) clipboardContents).iterator();
      // Cleared so that a repeated execution works only from the current clipboard.
      contents.clear();
      while (it.hasNext()) {
        Object next = it.next();
        if (next instanceof EditPart) {
          EditPart nextPart = (EditPart) next;
          // Non-lifeline parts are always kept. A lifeline is kept only when no diagram lifeline
          // has the same class id, so copying a lifeline of class C into a diagram that already
          // shows C drops it.
          SDLifelineTO newLL = SDDiagramUtil.getModelElement(nextPart, SDLifelineTO.class);
          if (newLL == null) {
            contents.add(nextPart);
          }else{
            SDSequenceDiagramCTO cto = (SDSequenceDiagramCTO) diagram.getElement();
            if (cto == null) {
              // no root cto
              continue;
            }
            boolean addLifeline = true;
            for(SDLifelineTO ll: cto.getLifelines()){
              if (ll.getClazz().getId().equals(newLL.getClazz().getId())) {
                addLifeline = false;
                break;
              }
            }
            if (addLifeline) {
              contents.add(nextPart);
            }
          }  
        }
      }
      processPasteElements();
      // An empty map means nothing was created, either because every part was filtered out or
      // because loading failed, so the result is cancelled.
      if (allPastedViews.values().isEmpty()) {
        return CommandResult.newCancelledCommandResult();
      }
      return CommandResult.newOKCommandResult(allPastedViews);
    }
    return CommandResult.newOKCommandResult();
  }
  
  @Override
  protected IStatus doUndo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
    // Reverses the model changes. copier.get maps each clipboard element to the copy that
    // processPasteElements attached.
    for (EditPart part : contents) {
      EObject next = copier.get(SDDiagramUtil.getModelElement(part));
      if (next instanceof SDStepTO) {
        SDStepTO step = (SDStepTO) next;
        SDContainerStepTO tmpContainer = step.getContainer();
        // An ordinary step is removed from its container's step list. Alt-next, catch and finally
        // steps have no container here, so each is removed from its alt or try instead.
        if (tmpContainer != null) {
          tmpContainer.getContainedSteps().remove(step);
        } else if (step instanceof SDAltNextTO) {
          SDAltNextTO nextStep = (SDAltNextTO) step;
          SDAltTO altStep = nextStep.getAlt();
          altStep.getAltNext().remove(nextStep);
        } else if (step instanceof SDCatchTO) {
          SDCatchTO catchStep = (SDCatchTO) step;
          SDTryTO tryStep = catchStep.getTry();
          tryStep.getCatch().remove(catchStep);
        } else if (step instanceof SDFinallyTO) {
          SDFinallyTO finallyStep = (SDFinallyTO) step;
          SDTryTO tryStep = finallyStep.getTry();
          if (tryStep != null) {
            tryStep.setFinally(null);
          }
        }
      }
      if (next instanceof SDLifelineTO) {
        SDLifelineTO lifeline = (SDLifelineTO) next;
        SDSequenceDiagramCTO tmpDiagram = lifeline.getDiagram();
        if (tmpDiagram != null) {
          tmpDiagram.getLifelines().remove(lifeline);
        }
      }
      // Operation calls lose their target lifeline and calls lose their step, which leaves the
      // copies with no links into the diagram.
      if (next instanceof SDOperationCallTO) {
        SDOperationCallTO call = (SDOperationCallTO) next;
        call.setTargetLifeline(null);
      }
      if (next instanceof SDCallTO) {
        SDCallTO call = (SDCallTO) next;
        call.setStep(null);
      }
    }
    // Then removes every recorded view. An edge leaves the diagram's edge list and has its source,
    // target and element cleared; a node is removed from its parent view.
    for (View view : allPastedViews.values()) {
      if (view == null) {
        continue;
      }
      if (view instanceof Edge) {
        Edge edge = (Edge) view;
        final DiagramEditPart dgEP = SDDiagramUtil.getDiagramEditPart();
        final Map<?, ?> registry = dgEP.getViewer().getEditPartRegistry();
        final Object obj = registry.get(edge);
        // The link edit part's figure is deactivated before its edge is dropped.
        if (obj instanceof SDOperationCallTOLinkEditPart) {
          SDOperationCallTOLinkEditPart lep = (SDOperationCallTOLinkEditPart) obj;
          lep.deactivateFigure();
        }
        diagram.removeEdge(edge);
        edge.setSource(null);
        edge.setTarget(null);
        edge.unsetElement();
      }else{
        View containerView = ViewUtil.getContainerView(view);
        // A node with no parent view is already detached, so it is skipped.
        if (containerView == null) {
          continue;
        }
        containerView.removeChild(view);
      }
    }
    return CommandResult.newOKCommandResult().getStatus();
  }

  @Override
  public void dispose() {
    copier.clear();
    allPastedViews.clear();
    super.dispose();
  }

  @Override
  protected IStatus doRedo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
    // Views may have been replaced since execute, so the anchor becomes the first view in the
    // diagram that shows the same semantic element. The paste then runs again.
    TreeIterator<EObject> it = diagram.eAllContents();
    while (it.hasNext()) {
      EObject next = it.next();
      if (!(next instanceof View)) {
        continue;
      }
      View view = (View) next;
      if (view.getElement() == selectedView.getElement()) {
        selectedView = view;
        break;
      }
    }
    processPasteElements();
    return CommandResult.newOKCommandResult().getStatus();
  }

  /**
   * Tells processPasteElements whether to insert after the anchor (true) or at the anchor's own
   * index. It is protected, so a subclass can change it.
   */
  protected boolean needIncrement() {
    return true;
  }

  private void processPasteElements(){
    EObject selectedElement = (EObject) selectedView.getElement();
    // True only when every pasted part is a sub-fragment that fits the selection; see
    // appendSubFragment.
    boolean appedSubFragment = appendSubFragment(contents, selectedElement);
    final SDContainerStepTO containerStep = getContainerStep(container);
    // The index is the anchor's position in the container view's eContents, plus one so the paste
    // lands after it; position 2 gives 3. If the anchor is not found, the index stays -1.
    int index = container.eContents().indexOf(selectedView);
    if (-1 < index && needIncrement()) {
      index += 1;
    }
    // A return step selected directly in the diagram, or a container that is the anchor itself,
    // forces insertion at the front.
    if ((selectedElement instanceof SDReturnTO && container instanceof Diagram) 
         || container == selectedView) {
      index = 0;
    }
    // The server lookup runs before any copy is made. A null result means a remote error, which is
    // already logged, and this run changes nothing.
    final HashMap<String, ModelElementTO> loaded = loadNeededElements(contents);
    if (loaded == null) {
      return;
    }
    loadedElementTOs.putAll(loaded);
    for (final EditPart part : contents) {
      // A part that is itself a call is copied once, keyed by itself.
      SDCallTO call = SDDiagramUtil.getModelElement(part, SDCallTO.class);
      if (call != null){
        if (!copier.containsKey(call)) {
          copier.copy(call);
        }
      }
      IDiagramItemTO item = SDDiagramUtil.getModelElement(part, IDiagramItemTO.class);
      if (item == null) {
        continue;
      }
      if (!copier.containsKey(item)) {
        // Alt-next, catch and finally items are copied only when appendSubFragment allowed them.
        // All other items are always copied.
        if (!((item instanceof SDAltNextTO) || (item instanceof SDCatchTO) || (item instanceof SDFinallyTO)) || appedSubFragment) {
          copier.copy(item);
        }
        // For a call step, call switches to that step's own call so its target lifeline can be
        // matched below.
        if (item instanceof SDCallStepTO) {
          SDCallStepTO callStep = (SDCallStepTO) item;
          call = callStep.getCall();
        }
        if (call instanceof SDOperationCallTO) {
          SDOperationCallTO opCall = (SDOperationCallTO)call;
          SDLifelineTO targetLifeline = opCall.getTargetLifeline();
          // Searches the diagram for a lifeline with the same local id and class id as the
          // original target. On a match, it sets the target on the copied call.
          for (SDLifelineTO lifeline : ((SDSequenceDiagramCTO)diagram.getElement()).getLifelines()) {
            if (lifeline.getLocalId().equals(targetLifeline.getLocalId()) 
                && lifeline.getClazz().getId().equals(targetLifeline.getClazz().getId())){
              ((SDOperationCallTO)copier.get(call)).setTargetLifeline(targetLifeline);
              break;
            }
          }
        }
      }
    }
    // Run after all copies exist, so references between copied objects point at the copies while
    // references to other objects keep the originals.
    copier.copyReferences();
    final SDSequenceDiagramCTO cto = (SDSequenceDiagramCTO) containerStep.getDiagram();
    for (EObject value : copier.keySet()) {
      // A copy is renumbered from the diagram's createNextLocalId only while its local id is still
      // the source's value. Copies that were already renumbered, for example on redo, keep their
      // id.
      if (value instanceof AbstractItemWithLocalIdTO) {
        AbstractItemWithLocalIdTO srcElement = (AbstractItemWithLocalIdTO) value;
        AbstractItemWithLocalIdTO element = (AbstractItemWithLocalIdTO) copier.get(srcElement);
        if (element.getLocalId() != srcElement.getLocalId()) {
          continue;
        }
        element.setLocalId(cto.createNextLocalId());
      }
    }
    for (EditPart o : contents) {
      EObject src = SDDiagramUtil.getModelElement(o);
      // fixContainment places a step copy in the model and returns true when it has also built the
      // view. Otherwise the call is relinked, a node is made at index, an operation call also gets
      // an edge, and nested calls and children are handled.
      if (src instanceof SDStepTO) {
        SDStepTO step = (SDStepTO) copier.get(src);
        if (step == null || fixContainment(step, index, appedSubFragment)) {
          continue;
        }
        if(step instanceof SDCallStepTO){
          SDCallTO call = ((SDCallStepTO)step).getCall();
          fixCallStep(cto, loadedElementTOs, call);
        }
        final Node stepView = createView(container, step, index, allPastedViews);
        if ((step instanceof SDCallStepTO) && ((SDCallStepTO) step).getCall() instanceof SDOperationCallTO) {
          createEdge(stepView, allPastedViews, diagram);
        }
        fixSubOperationCalls(stepView);
      }else{
        // A bare call is pasted only into a selected call step that has no call yet. It becomes
        // that step's call, gets a view inside the step and, if it is an operation call, is
        // relinked and gets a link edge.
        if (src instanceof SDCallTO) {
          if (!(selectedElement instanceof SDCallStepTO)) {
            continue;
          }
          SDCallStepTO selectedStep = (SDCallStepTO) selectedElement;
          if (selectedStep.getCall() != null) {
            continue;
          }
          SDCallTO newCall = (SDCallTO) copier.get(src);
          selectedStep.setCall(newCall);
          createView(selectedView, newCall, -1, allPastedViews);
          if (newCall instanceof SDOperationCallTO) {
            fixCallStep((SDSequenceDiagramCTO)diagram.getElement(), loadedElementTOs, newCall);
            createEdge(selectedView, allPastedViews, diagram);
          }
        }else{
          // A lifeline copy joins the diagram element and takes the class the server returned for
          // the source's class id. Its node is appended to the diagram.
          if (src instanceof SDLifelineTO) {
            SDLifelineTO newLL = (SDLifelineTO) copier.get(src);
            newLL.setDiagram(cto);
            SDClassTO cls = (SDClassTO) loadedElementTOs.get(((SDLifelineTO)src).getClazz().getId());
            newLL.setClazz(cls);
            createView(diagram, newLL, -1, allPastedViews);
          }
        }
      }
    }
  }

  private boolean fixContainment(SDStepTO step, int index, boolean appedSubFragment) {
    boolean retVal = false;
    // The anchor view has no element, so a real step is chosen instead: the contained step at
    // index, or the last one when index is out of range. That step's view becomes the anchor.
    if (selectedView.getElement() == null) {
      EObject element = (EObject) container.getElement();
      SDStepTO selectedStep = null;
      if (element instanceof SDContainerStepTO) {
        SDContainerStepTO containerStep = (SDContainerStepTO) element;
        EList<SDStepTO> steps = containerStep.getContainedSteps();
        if (!steps.isEmpty()){
          selectedStep = ((index >= 0) && (index < steps.size())) ? steps.get(index) : steps.get(steps.size() - 1);
        }
      }
      TreeIterator<EObject> it = container.eAllContents();
      while (it.hasNext()) {
        EObject next = it.next();
        if (!(next instanceof View)) {
          continue;
        }
        View nextView = (View) next;
        if (nextView.getElement() == selectedStep) {
          selectedView = nextView;
          break;
        }
      }
    }
    // Model owner of the anchor's parent view. Ordinary steps are added to it.
    SDContainerStepTO containerStep = getContainerStep(ViewUtil.getContainerView(selectedView));
    EObject selectedElement = (EObject) selectedView.getElement();
    // An alt-next pasted onto an alt is given that alt; indexOf then reads its position, and a
    // view is made there in the alt's child compartment. Returning true tells the caller the step
    // is fully handled.
    if (step instanceof SDAltNextTO && appedSubFragment) {
      SDAltNextTO altNextStep = (SDAltNextTO) step;
      if (selectedElement instanceof SDAltTO) {
        SDAltTO altStep = (SDAltTO) selectedElement;
        View compartmentView = ViewUtil.getChildBySemanticHint(selectedView, SequenceDiagramVisualIDRegistry.getType(5003));
        altNextStep.setAlt(altStep);
        int indexOf = altStep.getAltNext().indexOf(altNextStep);
        Node altNextView = createView(compartmentView, altNextStep, indexOf, allPastedViews);
        if (altNextView!= null) {
          fixSubOperationCalls(altNextView);
        }
        retVal = true;
      }
      // An alt-next pasted onto another alt-next is inserted right after it in the alt's list. No
      // view is made here and false is returned, so processPasteElements creates the view.
      if (selectedElement instanceof SDAltNextTO) {
        SDAltNextTO prevNext = (SDAltNextTO) selectedElement;
        SDAltTO altStep = prevNext.getAlt();
        int indexOf = altStep.getAltNext().indexOf(prevNext) + 1;
        altStep.getAltNext().add(indexOf, altNextStep);
      }
    }else{
      // Catch steps follow the same two cases as alt-next, using the try's catch list and its
      // child compartment.
      if (step instanceof SDCatchTO && appedSubFragment) {
        SDCatchTO catchStep = (SDCatchTO) step;
        if (selectedElement instanceof SDTryTO) {
          SDTryTO tryStep = (SDTryTO) selectedElement;
          View compartmentView = ViewUtil.getChildBySemanticHint(selectedView, SequenceDiagramVisualIDRegistry.getType(5009));
          catchStep.setTry(tryStep);
          int indexOf = tryStep.getCatch().indexOf(catchStep);
          Node catchView = createView(compartmentView, catchStep, indexOf, allPastedViews);
          if (catchView != null) {
            fixSubOperationCalls(catchView);
          }
          retVal = true;
        }
        if (selectedElement instanceof SDCatchTO) {
          SDCatchTO prevCatch = (SDCatchTO) selectedElement;
          SDTryTO tryStep = prevCatch.getTry();
          int indexOf = tryStep.getCatch().indexOf(prevCatch) + 1;
          tryStep.getCatch().add(indexOf, catchStep);
        }
      }else{
        // A finally is accepted only onto a try that has no finally; if one exists, true is
        // returned and nothing is added. Its view index equals the catch count, so it sits after
        // all catches.
        if (step instanceof SDFinallyTO && appedSubFragment) {
          SDFinallyTO finallyStep = (SDFinallyTO) step;
          if (selectedElement instanceof SDTryTO) {
            SDTryTO tryStep = (SDTryTO) selectedElement;
            if (tryStep.getFinally() != null) {
              return true;
            }
            View compartmentView = ViewUtil.getChildBySemanticHint(selectedView, SequenceDiagramVisualIDRegistry.getType(5009));
            finallyStep.setTry(tryStep);
            int indexOf = tryStep.getCatch().size();
            Node finallyView = createView(compartmentView, finallyStep, indexOf, allPastedViews);
            if (finallyView != null) {
              fixSubOperationCalls(finallyView);
            }
            retVal = true;
          }          
        }
      }
    }
    // A step still without an owner goes into containerStep's list. It goes at the front when the
    // anchor shows the container's element, and at the end when index is 0 or less or at least the
    // list size. Otherwise it goes at index: with 3 steps, index 3 appends and index 1 inserts
    // second.
    if (step.getContainer() == null && step.eContainer() == null) {
      final EList<SDStepTO> containedSteps = containerStep.getContainedSteps();
      if (selectedView.getElement().equals(container.getElement())) {
        containedSteps.add(0, step);
      }else if (containedSteps.size() <= index || index <= 0) {
        containedSteps.add(step);
      }else{
        containedSteps.add(index, step);
      }
    }
    return retVal;
  }

  /**
   * Without a diagram nothing can be fixed.
   */
  private void fixSubOperationCalls(Node stepViewOrNull) {
    if (diagram == null) {
      return;
    }
    Node stepView = stepViewOrNull;
    // Given null, it falls back to the first diagram node that shows a return step.
    if (stepView == null) {
      for (Object next : diagram.getChildren()) {
        if(!(next instanceof Node)){
          continue;
        }
        Node node = (Node) next;
        if (node.getElement() instanceof SDReturnTO) {
          stepView = node;
          break;
        }
      }
    }
    if (stepView == null) {
      return;
    }
    EObject element = (EObject) stepView.getElement();
    if ((element instanceof SDStepTO) == false) {
      return;
    }
    SDStepTO step = (SDStepTO) element;
    // Every call step nested anywhere below the step is relinked to the loaded elements. Operation
    // calls among them may also need a lifeline node.
    TreeIterator<EObject> it = step.eAllContents();
    while (it.hasNext()) {
      EObject next = (EObject) it.next();
      if ((next instanceof SDCallStepTO) == false) {
        continue;
      }
      SDCallStepTO callStep = (SDCallStepTO) next;
      fixCallStep((SDSequenceDiagramCTO) diagram.getElement(), loadedElementTOs, callStep.getCall());
      SDCallTO call = callStep.getCall();
      if ((call instanceof SDOperationCallTO) == false) {
        continue;
      }
      SDOperationCallTO opCall = (SDOperationCallTO) call;
      SDLifelineTO targetLifeline = opCall.getTargetLifeline();
      // needLifeline ends false when some diagram node shows the target lifeline, since the loop
      // stops there, or when the diagram has no node at all. Otherwise it is true and a lifeline
      // node is appended.
      boolean needLifeline = false;
      for (Object child : diagram.getChildren()) {
        if((child instanceof Node) == false){
          continue;
        }
        needLifeline = ((Node) child).getElement() != targetLifeline;
        if(!needLifeline){
          break;
        }
      }
      if (needLifeline) {
        Node lifelineView = ViewService.createNode(diagram, targetLifeline, SequenceDiagramVisualIDRegistry.getType(1004)
                                                 , SequenceDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT);
        ViewUtil.insertChildView(diagram, lifelineView, -1, true);
      }
    }
    // Child views are made after relinking.
    createChildren(step, stepView);
  }

  /**
   * Makes appended views one level deep: one per alt-next of an alt, one per catch of a try plus
   * its finally if present, or one per contained step of any other container step.
   */
  private void createChildren(SDStepTO step, Node stepView) {
    if(step instanceof SDAltTO){
      SDAltTO altStep = (SDAltTO)step;
      for(SDAltNextTO nextStep : altStep.getAltNext()){
        createView(stepView, nextStep, -1, allPastedViews);
      }
    }else{
      if (step instanceof SDTryTO) {
        SDTryTO tryStep = (SDTryTO) step;
        for (SDCatchTO catchStep : tryStep.getCatch()) {
          createView(stepView, catchStep, -1, allPastedViews);
        }
        SDFinallyTO finallyStep = tryStep.getFinally();
        if (finallyStep != null) {
          createView(stepView, finallyStep, -1, allPastedViews);          
        }
      }else{
        if (step instanceof SDContainerStepTO) {
          SDContainerStepTO containerStep = (SDContainerStepTO) step;
          for (SDStepTO childStep : containerStep.getContainedSteps()) {
            createView(stepView, childStep, -1, allPastedViews);
          }
        }
      }
    }
  }
    
  /**
   * Any earlier registry entry for the element is dropped. The new node is recorded only if one
   * was made, so a failed creation leaves the element unregistered.
   */
  private static <T extends IDiagramItemTO> Node createView(View container, T element, int index, HashMap<EObject,View> pasteRegistry) {
    View compartment = container;
    int nodeVisualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(compartment, element);
    Node stepView = null;
    if (pasteRegistry.containsKey(element)) {
      pasteRegistry.remove(element);
    }
    // The container cannot hold the element directly. A named child is tried instead: hint 5009
    // for visual id 2007, 5003 for 2002, and "-1" for any other id.
    if(-1 == nodeVisualID){
      int id = SequenceDiagramVisualIDRegistry.getVisualID(compartment);
      String hint = "-1";
      if(2007 == id){
        hint = Integer.toString(5009);
      }else{
        if(2002 == id){
          hint = Integer.toString(5003);
        }
      }
      compartment = ViewUtil.getChildBySemanticHint(compartment, hint);
      if (compartment != null) {
        nodeVisualID = SequenceDiagramVisualIDRegistry.getNodeVisualID(compartment, element);
      }else{
        nodeVisualID = -1; // the given container can't hold element
      }
    }
    if (-1 != nodeVisualID) {
      String type = SequenceDiagramVisualIDRegistry.getType(nodeVisualID);
      stepView = ViewService.createNode(compartment, element, type, SequenceDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT);
      // With index -1, the node stays where createNode put it.
      if (-1 != index) {
        ViewUtil.repositionChildAt(compartment, stepView, index);      
      }
    }
    if(stepView != null){
      pasteRegistry.put(element, stepView);
    }
    return stepView;
  }

  /**
   * src must show a call step whose call is an operation call. The target is the last diagram view
   * showing a lifeline whose class id matches the class of the call's target lifeline.
   */
  private static Edge createEdge(View src, HashMap<EObject,View> pasteRegistry, Diagram dgm) {
    SDOperationCallTO opCall = (SDOperationCallTO) ((SDCallStepTO) src.getElement()).getCall();
    String id = opCall.getTargetLifeline().getClazz().getId();
    View target = null;
    for (Iterator<?> it = dgm.getChildren().iterator(); it.hasNext();) {
      Object next = it.next();
      if (!(next instanceof View)) {
        continue;
      }
      View view = (View) next;
      EObject element = (EObject) view.getElement();
      if(element instanceof SDLifelineTO == false){
        continue;
      }
      if (((SDLifelineTO) element).getClazz().getId().equals(id)) {
        target = view;
      }
    }
    // An edge already recorded for this call is put back into the diagram and reused, which is the
    // case on redo after undo removed it. A non-edge entry is discarded.
    if (pasteRegistry.containsKey(opCall)) {
      View val = pasteRegistry.get(opCall);
      if (val instanceof Edge) {
        Edge edge = (Edge) val;
        dgm.insertEdge(edge);
        return edge;
      }
      pasteRegistry.remove(opCall);
    }
    // If no lifeline view shows the class, one is created at the end of the diagram.
    if (target == null) {
      target = createView(dgm, opCall.getTargetLifeline(), -1, pasteRegistry);
    }
    final IAdaptable semanticAdapter = new SequenceDiagramLinkDescriptor(src, target, SequenceDiagramElementTypes.SDOperationCallTO_3001, 3001).getSemanticAdapter();
    // Existing outgoing edges of src are taken out of the diagram before the new link is made.
    for (final Iterator<?> edgeIterator = src.getSourceEdges().iterator(); edgeIterator.hasNext();) {
      Edge next = (Edge) edgeIterator.next();
      dgm.removeEdge(next);
    }
    Edge edge = (Edge) ViewService.getInstance().createEdge(semanticAdapter, dgm, SequenceDiagramVisualIDRegistry.getType(3001), -1, SequenceDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT);
    edge.setSource(src);
    edge.setTarget(target);
    edge.setElement(opCall);
    pasteRegistry.put(opCall, edge);
    return edge;
  }
  
  /**
   * retVal is set per part and the loop breaks at the first mismatch. True therefore needs every
   * part to match and at least one part; an empty list gives false.
   */
  private static boolean appendSubFragment(List<EditPart> contents, EObject step){
    boolean retVal = false;
    if (step instanceof SDAltTO || step instanceof SDAltNextTO) {
      for (Object o : contents) {
        retVal = o instanceof SDAltNextTOEditPart;
        if (!retVal) {
          break;
        }
      }
    }
    // Catch parts always match. A finally part matches only while at most one finally has been
    // seen, so [catch, finally] gives true and [finally, finally] gives false.
    if (step instanceof SDTryTO || step instanceof SDCatchTO) {
      int finallyCount = 0;
      for (Object o : contents) {
        retVal = o instanceof SDCatchTOEditPart;
        if(!retVal){
          retVal = o instanceof SDFinallyTOEditPart;
          finallyCount += retVal ? 1 : 0;
          retVal &= finallyCount < 2; 
        }
        if (!retVal) {
          break;
        }
      }
    }
    return retVal;
  }
  
  /**
   * Points a copied call at the server-loaded element that has the same id, and gives the call a
   * new local id.
   */
  private static void fixCallStep(SDSequenceDiagramCTO dgm, HashMap<String, ModelElementTO>  loadedElementTOs, SDCallTO call){
    if (call instanceof SDTestFlowRefTO) {
      SDTestFlowRefTO refCall = (SDTestFlowRefTO) call;
      SDTestFlowTO newFlow = (SDTestFlowTO) loadedElementTOs.get(refCall.getTestFlow().getId());
      refCall.setTestFlow(newFlow);
      refCall.setLocalId(dgm.createNextLocalId());
    }
    if (call instanceof SDOperationCallTO) {
      SDOperationCallTO opCall = (SDOperationCallTO) call;
      SDOperationTO newOp = (SDOperationTO) loadedElementTOs.get(opCall.getOperation().getId());
      opCall.setLocalId(dgm.createNextLocalId());
      // Argument values are rebound, by argument id, to the arguments of the loaded operation.
      HashMap<String, SDArgumentTO> argumentMap = new HashMap<String, SDArgumentTO>();
      for (SDArgumentTO argument : newOp.getArguments()) {
        argumentMap.put(argument.getId(), argument);
      }
      for (SDArgumentValueTO value : opCall.getArgumentValues()) {
        value.setArgument(argumentMap.get(value.getArgument().getId()));
        // An input argument of ID type with no value or empty display text gets a plain text
        // fragment. Its text comes from the preference platform_default_id, with a built-in
        // default when that is unset. A null value first gets a new expression to hold the
        // fragment.
        if((PythonType.ID.equals(value.getArgument().getPyType())) 
            && (Mechanism.IN.equals(value.getArgument().getMechanism())) 
            && (value.getValue() == null || value.getValue().getDisplayText().equals(""))){
          TextPlainTO t = TypesMeta.FACTORY.createTextPlainTO();
          final Preferences prefs = InstanceScope.INSTANCE.getNode("de.vw.exam.client.common.diagram");
          String platformId = prefs.get("platform_default_id", "'ID1'");
          t.setDisplayText(platformId);
          
          if (value.getValue() == null) { // a cleared value
            value.setValue(TypesMeta.FACTORY.createExamExpressionTO());
          }
          value.getValue().getFragments().add(t);
        }
      }
      opCall.setOperation(newOp);
      // If no lifeline shows the operation's class and a sequence editor is active, its header
      // adds the class at y 50 and x = max(step text width + 65, x of the last lifeline), then the
      // lookup repeats. For example, width 200 and last x 400 give 400. Without such an editor the
      // target stays null.
      SDLifelineTO targetLifeline = getLifelineForClass(dgm, newOp.getClazz());
      if (targetLifeline == null) {
        int xPosition = dgm.getStepTextWidth() + 55 + 10;
        final EList<SDLifelineTO> lifelines = dgm.getLifelines();
        if(!lifelines.isEmpty()){
          int xPos = lifelines.get(lifelines.size() - 1).getXPos();
          xPosition = (xPos > xPosition) ? xPos : xPosition;
        }
        final IEditorPart e = RCPTools.getActiveEditor();
        if (e instanceof SequenceDiagramEditor) {
          SequenceDiagramEditor sEd = (SequenceDiagramEditor) e;
          sEd.getHeaderEditor().addElements(Collections.singletonList(newOp.getClazz()), new Point(xPosition,50).getSWTPoint());
        }
        targetLifeline = getLifelineForClass(dgm, newOp.getClazz());
      }
      opCall.setTargetLifeline(targetLifeline);
      return;
    }
  }
  
  /**
   * Returns the first lifeline whose class id equals clazz's, or null if there is none.
   */
  private static SDLifelineTO getLifelineForClass(SDSequenceDiagramCTO dgm, SDClassTO clazz){
    for(SDLifelineTO ll : dgm.getLifelines()){
      if ((ll.getClazz().getId().equals(clazz.getId()))) {
        return ll;
      }
    }
    return null;
  }
  
  /**
   * Finds the step-list owner for a view. For an operation call it is the container of the call's
   * step; a container step is its own owner; a diagram gives its root step. Any other element
   * gives null.
   */
  private static SDContainerStepTO getContainerStep(View container) {
    EObject containerStepUntyped = (EObject) container.getElement();
    Object o = null;
    if (containerStepUntyped instanceof SDOperationCallTO) {
      o = ((SDOperationCallTO) containerStepUntyped).getStep().getContainer();
    }
    if (containerStepUntyped instanceof SDContainerStepTO) {
      o = (SDContainerStepTO) containerStepUntyped;
    }
    if (containerStepUntyped instanceof SDSequenceDiagramCTO) {
      o = ((SDSequenceDiagramCTO) containerStepUntyped).getRootStep();
    }
    return (SDContainerStepTO) o;
  }
  
  /**
   * Records the operation id of an operation call or the test flow id of a test flow ref. The call
   * may be found on a call step or be the object itself.
   */
  private static void parseEObjectForReferences(HashSet<String>  operationIds, HashSet<String>  refIds, EObject obj){
    SDCallTO call = null;      
    if (obj instanceof SDCallStepTO) {
      SDCallStepTO callStep = (SDCallStepTO) obj;
      call = callStep.getCall();
    }
    if (obj instanceof SDCallTO) {
      call = (SDCallTO) obj;
    }
    if (call instanceof SDOperationCallTO) {
      final SDOperationCallTO opCall = (SDOperationCallTO) call;
      operationIds.add(opCall.getOperation().getId());
    }else{
      if (call instanceof SDTestFlowRefTO) {
        SDTestFlowRefTO refCall = (SDTestFlowRefTO) call;
        refIds.add(refCall.getTestFlow().getId());
      }
    }
  }

  /**
   * Collects the operation and test flow ids of each item and all its descendants, and only the
   * class id of lifelines. Each kind is fetched in one batch call. On a remote error the error is
   * logged and null is returned.
   */
  private static HashMap<String, ModelElementTO> loadNeededElements(List<?> contents) {
    final HashMap<String, ModelElementTO> retVal = new HashMap<String, ModelElementTO>();
    final HashSet<String>  operationIds = new HashSet<String>();
    final HashSet<String>  refIds = new HashSet<String>();
    final HashSet<String>  clsIds = new HashSet<String>();
    for (final Object o : contents) {
      if((o instanceof EditPart) == false){
        continue;
      }
      EditPart part = (EditPart) o;
      final IDiagramItemTO item = SDDiagramUtil.getModelElement(part, IDiagramItemTO.class);
      if (item == null) {
        continue;
      }
      if ((item instanceof SDLifelineTO)) {
        clsIds.add(((SDLifelineTO) item).getClazz().getId());
        continue;
      }
      // Descendants are scanned before the item itself. The sets drop duplicate ids, so each id is
      // requested once.
      for (TreeIterator<EObject> it = item.eAllContents(); it.hasNext();) {
        EObject n = (EObject) it.next();
        parseEObjectForReferences(operationIds, refIds, n);
      }
      parseEObjectForReferences(operationIds, refIds, item);
    }
    try {
      if (!operationIds.isEmpty()) {
        final RefContextTO operationContext = ExamServerRepo.INSTANCE.srv().sd().getOperation(new ArrayList<String>(operationIds));
        for (final ModelElementTO elementTO : operationContext.getContainedElementsPool()) {
          // Each loaded element gets a proxy URI and is stored by id. Operations, test flows and
          // classes all share this one map.
          ExamProxy.setProxyURI(elementTO);
          retVal.put(elementTO.getId(), elementTO);
        }
      }
      if (!refIds.isEmpty()) {
        List<SDTestFlowTO> testFlows = ExamServerRepo.INSTANCE.srv().sd().getTestFlow(new ArrayList<String>(refIds));
        for(SDTestFlowTO testFlow : testFlows){
          ExamProxy.setProxyURI(testFlow);
          retVal.put(testFlow.getId(), testFlow);
        }
      }
      if (!clsIds.isEmpty()) {
        List<SDClassTO> classes = ExamServerRepo.INSTANCE.srv().sd().getClass(new ArrayList<String>(clsIds));
        for(SDClassTO cls : classes){
          ExamProxy.setProxyURI(cls);
          retVal.put(cls.getId(), cls);
        }
      }
    } catch (RemoteException | ExamException e) {
      SequenceDiagramEditorPlugin.getInstance().logError("Error during paste steps", e);
      return null;
    }
    return retVal;
  }
}
