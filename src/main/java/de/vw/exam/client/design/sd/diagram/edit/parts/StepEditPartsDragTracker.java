package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.common.core.InsufficientRightsException;
import de.vw.exam.client.common.editor.commands.CompositeImplementationType;
import de.vw.exam.client.common.editor.commands.ImplementationTypeFinder;
import de.vw.exam.client.common.editor.input.ExamElementEditorInput;
import de.vw.exam.client.common.richtext.RichTextDialog;
import de.vw.exam.client.design.sd.diagram.dialogs.GuardConditionTabbedDialog;
import de.vw.exam.client.design.sd.diagram.edit.commands.EditStepTextCommand;
import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.header.part.SequenceDiagramHeaderEditor;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.common.util.RichTextConverter;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDFinallyTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowTO;
import de.vw.exam.shared.ws1.sd.SDTryTO;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RangeModel;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gmf.runtime.common.ui.services.editor.EditorService;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramCommandStack;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.tools.DragEditPartsTrackerEx;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PartInitException;

/**
 * This class extends the default GMF DragEditPartsTracker to be able to handle
 * the specific GEF standards for EXAM Sequence Diagrams.
 */
public class StepEditPartsDragTracker extends DragEditPartsTrackerEx {

    /**
     * Boolean to check when a StepText was clicked.
     */
    private boolean isStepTextClicked;
    
    /**
     * Boolean to check when the line number of a step was clicked.
     */
    private boolean isLineNumberClicked;
    
    /**
     * Boolean to check when a guard condition or a catch() condition was
     * clicked
     */
    private final boolean isSpecialGuardConditionClicked;

    /**
     * The GMF ep for which this tracker is instantiated
     */
    private final GraphicalEditPart sourceEditPart;

    /**
     * BaseDiagram part for current diagram (may be the header diagram).
     */
    private SequenceDiagramEditor editor;
    /**
     * The header diagram part.
     */
    private SequenceDiagramHeaderEditor headerEditor;
    /**
     * Boolean to check when Header is currently edited.
     */
    private boolean isHeader;
    /**
     * The initiating request. Only a SelectionRequest carries modifier keys, and any other type
     * counts as no modifier pressed.
     */
    private final Request request;

    /**
     * @param sourceDiagramEditPart
     *            the sourceEditPart
     * @param clickedFigure
     *            the figure we clicked on
     * @param request
     *            the request that initiated this tracker. Could NOT be a
     *            SelectionRequest
     */
    public StepEditPartsDragTracker(GraphicalEditPart sourceDiagramEditPart,
            IFigure clickedFigure, Request request) {
        super(sourceDiagramEditPart);

        IFigure contentPaneUntyped = sourceDiagramEditPart.getContentPane();

        if (contentPaneUntyped instanceof StepFigure) {
            StepFigure contentPane = (StepFigure) contentPaneUntyped;
            Label figureLineNumber = contentPane.getFigureLineNumber();

            // The line number counts as clicked when the clicked figure's parent is one of the
            // line-number label's children, or when the clicked figure is that label itself.
            isLineNumberClicked = figureLineNumber.getChildren().indexOf(clickedFigure.getParent()) > -1;
            if (!isLineNumberClicked && clickedFigure instanceof Label) {
                isLineNumberClicked = clickedFigure == figureLineNumber;
            }
        }
        // For and catch labels count as guard conditions. Their double click opens the guard
        // condition dialog, and button up never edits them inline.
        isSpecialGuardConditionClicked = sourceDiagramEditPart instanceof SDForTOLabelEditPart
                || sourceDiagramEditPart instanceof SDCatchTOLabelEditPart;

        if (clickedFigure != null) {
            // Step text counts as clicked when an image figure was hit. It also counts when the
            // hit figure's parent holds an image figure and the source part belongs to a container
            // step.
            isStepTextClicked = clickedFigure instanceof ImageFigure
                    | (!SDDiagramUtil
                            .getTypedChildFigures(clickedFigure.getParent(),
                                    ImageFigure.class).isEmpty() && SDDiagramUtil
                            .getModelElement(sourceDiagramEditPart,
                                    SDContainerStepTO.class) != null);
        }
        this.sourceEditPart = sourceDiagramEditPart;
        this.request = request;
    }

    /**
     * When in header, then do not clone.
     * {@inheritDoc}
     */
    @Override
    protected boolean isCloneActive() {
        // Cloning is never active in the header, whatever modifiers are held.
        if (isHeader) {
            return false;
        }
        return super.isCloneActive();
    }

    /**
     * Handles the editor parts.
     */
    private void setEditorParts() {
        editor = SDDiagramUtil.getGMFDiagramEditor(sourceEditPart, SequenceDiagramEditor.class);
        headerEditor = editor.getHeaderEditor();
        // The header diagram has its own viewer, so a source part missing from the base viewer's
        // registry is taken to be in the header. isHeader stays false until the first button down
        // runs this.
        isHeader = !editor.getDiagramGraphicalViewer().getEditPartRegistry().containsValue(sourceEditPart);
    }

    /**
     * Handles the LifeLines.
     * 
     * @param dgm
     *            the (base) diagram
     * @param lifelineEPs
     *            (header) lifeline parts
     * @param modelElement
     *            element to search for
     */
    private static <T extends EditPart> void selectBothLifelines(DiagramEditor dgm, List<T> lifelineEPs, SDLifelineTO modelElement) {
        // A null element means the source is not a lifeline, and nothing is selected. Lifelines
        // are matched by identity, so a header part and a base part only match when they share the
        // same SDLifelineTO instance.
        if (modelElement == null) {
            return;
        }
        for (T lifelineEP : lifelineEPs) {

            SDLifelineTO tmpLL = SDDiagramUtil.getModelElement(lifelineEP,
                    SDLifelineTO.class);
            if (tmpLL == modelElement) {
                dgm.getDiagramGraphicalViewer().select(lifelineEP);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean handleDoubleClick(int button) {

        boolean retVal = super.handleDoubleClick(button);

        // Double click on a test flow reference also opens the referenced flow when it exists and
        // is visible. Handling then continues for clicked text as usual.
        if (sourceEditPart instanceof de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTestFlowRefTOEditPart) {
            SDTestFlowRefTO ref = SDDiagramUtil.getModelElement(sourceEditPart, SDTestFlowRefTO.class);
            SDTestFlowTO flow = ref.getTestFlow();
            if (flow != null && flow.isVisible()) {
                openEditor(flow);
            }
        }
        // Only clicks on step text, line number or guard condition go further. All others just
        // return the superclass result.
        if (!(isStepTextClicked || isLineNumberClicked || isSpecialGuardConditionClicked)) {
            return retVal;
        }

        // The clicked part may be a label child of the step, so the parent's element is tried when
        // the part itself has none.
        SDStepTO step = SDDiagramUtil.getModelElement(sourceEditPart, SDStepTO.class);
        if (step == null)
        {
            step = SDDiagramUtil.getModelElement(sourceEditPart.getParent(), SDStepTO.class);
        }

        // The guard condition dialog only opens for container steps. Any other step falls through
        // with the superclass result.
        if (isSpecialGuardConditionClicked && step instanceof SDContainerStepTO) {
            GuardConditionTabbedDialog dlg = new GuardConditionTabbedDialog(
                    (SDContainerStepTO) step, sourceEditPart);
            dlg.open();
            return retVal;
        }

        return retVal;
    }

    private static void openEditor(SDTestFlowTO flow) {
        try {
            String id = "editor.sd.editSequenceDiagram";
            ImplementationTypeFinder finder = new ImplementationTypeFinder();
            CompositeImplementationType implType = finder.getType(flow, true);
            // Flows typed as AD open in the activity diagram editor, and all others open in the
            // sequence diagram editor. The element the finder loaded is used as input when
            // present, otherwise the flow itself.
            if (implType == CompositeImplementationType.AD) {
                id = "editor.ad.editActivityDiagram";
            }
            ModelElementTO inputElement = flow;
            if (finder.getLoadedElement() != null) {
                inputElement = finder.getLoadedElement();
            }
            ExamElementEditorInput input = new ExamElementEditorInput(inputElement);
            RCPTools.openEditor(input, id);
            EditorService.getInstance().openEditor(input);
        } catch (InsufficientRightsException e) {
            SequenceDiagramEditorPlugin.getInstance().logError(
                    e.getMessage(), e);

        } catch (PartInitException e) {
            SequenceDiagramEditorPlugin.getInstance().logError(
                    "Error while opening RefStep Diagram", e);
        }
    }

    /**
     * Opens the RichText Dialog for a step's step text.
     * 
     * @param part
     *            the (View) part for which the step text is edited. Could be
     *            the step or the children thereof (e.g. after double click)
     * @param step
     *            the step whose text is edited
     */
    public static void editStepTextWithDialog(SDStepTO step, GraphicalEditPart part) {

        View model = SDDiagramUtil.getTypedModel(part, View.class);
        RichTextCompartmentEditPart rtCompartment = RichTextCompartmentEditPart.getInstance(model);

        // Text still pending in the rich text compartment takes precedence over the stored step
        // text. An empty result falls back to the stored text.
        String text = "";
        if (rtCompartment != null
                && rtCompartment.getLabelDelegate() != null) {
            text = rtCompartment.getModifiedText();
        }
        if ("".equals(text)) {
            text = step.getStepText();
        }

        RichTextDialog richTextDialog = new RichTextDialog(text);
        String newRichText = (String) richTextDialog.launch(null);

        // A cancelled dialog returns null, which is replaced by the rich text of a single space so
        // the command can still be built. The command only runs when the dialog ended with OK, so
        // cancelling leaves the step text unchanged.
        if (newRichText == null) {
            RichTextConverter converter = new RichTextConverter();
            newRichText = converter.getRichText(" ");
        }

        ICommandProxy cmd = new ICommandProxy(new EditStepTextCommand(newRichText, part, part.getEditingDomain()));

        if (cmd.canExecute() && richTextDialog.getReturnCode() == Dialog.OK) {
            DiagramCommandStack cmdStack = part.getDiagramEditDomain().getDiagramCommandStack();
            cmdStack.execute(cmd);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean handleButtonDown(int button) {
        // This must run before super and before anything reads editor, headerEditor or isHeader,
        // which includes isCloneActive and the button-up and autoexpose overrides.
        setEditorParts();
        boolean retVal = super.handleButtonDown(button);
        // Without both editors the press is reported as unhandled, even though the superclass has
        // already processed it.
        if (editor != null && headerEditor != null) {
            handleLifelines();
            return retVal;
        }
        return false;
    }

    /**
     * Checks that the current location of the mouse action is inside specified
     * values.
     * 
     * @return {@code boolean} true when the position is inside the specified
     *         borders
     */
    public boolean checkStepTextPosition() {

        // The location is in zoomed canvas pixels, and dividing by zoom gives logical units. For
        // example, x 300 at zoom 2.0 gives 150. With a step text width of 200 the accepted range
        // is 56 to 254, so 150 lies inside.
        double zoom = SDDiagramUtil.getZoomLevel(sourceEditPart);
        int xPos = (int) (getLocation().x / zoom);

        boolean checkStepTextPosition = xPos > 55
                && xPos < 55
                        + SDDiagramUtil.getCto(sourceEditPart, SDSequenceDiagramCTO.class).getStepTextWidth();

        return checkStepTextPosition;
    }

    /**
     * Handles the header's SDLifelineTO and the base diagram's once.
     */
    private void handleLifelines() {
        SDLifelineTO modelElement = SDDiagramUtil.getModelElement(sourceEditPart, SDLifelineTO.class);
        // The lifeline is selected in the other diagram, going from the header to the base editor
        // and from the base editor to the header. That viewer is cleared first so only the
        // matching lifeline stays selected there.
        if (isHeader) {
            editor.getDiagramGraphicalViewer().deselectAll();

            DiagramEditPart dgmEP = editor.getDiagramEditPart();
            List<SDLifelineTOEditPart> lifelineEPs = SDDiagramUtil.getTypedChildEditParts(dgmEP, SDLifelineTOEditPart.class);

            selectBothLifelines(editor, lifelineEPs, modelElement);
        } else {
            headerEditor.getDiagramGraphicalViewer().deselectAll();

            DiagramEditPart dgmEP = headerEditor.getDiagramEditPart();
            List<de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SDLifelineTOEditPart> lifelineEPs = SDDiagramUtil.getTypedChildEditParts(dgmEP,
                    de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SDLifelineTOEditPart.class);

            selectBothLifelines(headerEditor, lifelineEPs, modelElement);
        }
    }

    /**
     * Keeps the header scrolled to the top.
     */
    @Override
    protected void reveal(EditPart editpart) {
        // After revealing, the header canvas returns to y 0 so the header never stays scrolled
        // vertically.
        super.reveal(editpart);

        EditPartViewer viewer = editpart.getViewer();
        Control control = viewer.getControl();
        if (control instanceof FigureCanvas && isHeader) {
            FigureCanvas canvas = (FigureCanvas) control;
            canvas.scrollToY(0);
        }
    }

    /**
     * Performs the label edit.
     * 
     * @param label
     *            the label that should be edited
     */
    public static void performLabelEdit(ITextAwareEditPart label) {
        DirectEditRequest request = new DirectEditRequest("direct edit");
        Point location = label.getFigure().getBounds().getLocation();
        double zoom = SDDiagramUtil.getZoomLevel(label);
        // Figure bounds are in zoomed coordinates, so the location is scaled back to logical
        // units. At zoom 1.5, an x of 90 becomes 60.
        location.scale(1 / zoom);
        request.setLocation(location);
        label.performRequest(request);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean handleButtonUp(int button) {
        // Header parts only finish a drag or a selection. Inline editing, multi select and the
        // move checks below apply to the base diagram only.
        if (isHeader) {
            return handleHeaderButtonUp();
        }

        /*
         * check if position of mouse is on a component for inline editing
         * otherwise continue
         */
        List<ITextAwareEditPart> typedChildEditParts = SDDiagramUtil.getTypedChildEditParts(sourceEditPart,
                ITextAwareEditPart.class);

        // A click inside a text child's bounds either starts direct edit, when that label is
        // already selected, or only selects it, so inline editing takes two clicks. The
        // SDOperationCallTO4002 label is never handled here. Guard and catch condition labels skip
        // this block, and their text is edited through the dialog opened on double click.
        if (!this.isSpecialGuardConditionClicked) {
            for (ITextAwareEditPart textEditPart : typedChildEditParts) {
                IFigure textFigure = textEditPart.getFigure();

                // The bounds are copied first because translateToAbsolute changes the rectangle in
                // place, and the figure's own bounds must stay untouched.
                Rectangle textFigureBounds = textFigure.getBounds().getCopy();
                textFigure.translateToAbsolute(textFigureBounds);

                boolean contains = textFigureBounds.contains(getLocation());
                if (contains && !(textEditPart instanceof de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTO4002LabelEditPart)) {
                    if (textEditPart.getSelected() != 0) {
                        performLabelEdit(textEditPart);
                    } else {
                        getCurrentViewer().select(textEditPart);
                    }
                    return true;
                }
            }
        }

        /*
         * Shift pressed? Then perform multi select
         */
        if (isShiftPressed()) {
            // Shift-click extends the selection instead of moving, and no drag command is
            // executed.
            return processMultiSelect();
        }

        /*
         * Trivial check, that the target is identical with the source and no
         * modification occurs
         */
        Command cmd = getCurrentCommand();
        EditPart o;
        // The drop location is resolved to a step part before updateTargetRequest refreshes the
        // request. The cast expects the target request to be a ChangeBoundsRequest whenever a
        // command exists.
        if (cmd != null && !(cmd instanceof UnexecutableCommand)) {
            o = SDDiagramUtil.getStepEditPartAtLocation((GraphicalEditPart) getTargetEditPart(),
                    EditPart.class,
                    ((ChangeBoundsRequest) getTargetRequest()).getLocation());
            String label = cmd.getLabel();
            updateTargetRequest();

            /*
             * a step moved onto itself without ctrl needs no further handling
             */
            if ("Move Step".equals(label) && o == sourceEditPart && !isCtrlPressed()) {
                return true;
            }
        }

        boolean handleButtonUp = super.handleButtonUp(button);
        
        // After the base handling, the header is scrolled horizontally to the base viewport's
        // position so both diagrams stay aligned. Without a range model it scrolls to 0.
        RangeModel horizontalRangeModel = editor.getDiagramEditPart().getViewport().getHorizontalRangeModel();
        int value = horizontalRangeModel == null ? 0 : horizontalRangeModel.getValue();
        headerEditor.getControl().scrollToX(value);

        return handleButtonUp;
    }

    /**
     * Processes a multi selection of the steps
     * 
     * @return false if no source step or no container of it was found, else
     *         true
     */
    private boolean processMultiSelect() {
        IDiagramGraphicalViewer viewer = editor.getDiagramGraphicalViewer();
        Map<?, ?> registry = viewer.getEditPartRegistry();

        // The parent's step is used when the part itself carries none. Without a step or a
        // container, no selection is added and false is returned.
        SDStepTO sourceStepElement = SDDiagramUtil.getModelElement(sourceEditPart, SDStepTO.class);
        if (sourceStepElement == null) {
            sourceStepElement = SDDiagramUtil.getModelElement(sourceEditPart.getParent(), SDStepTO.class);
        }
        if (sourceStepElement == null) {
            return false;
        }
        SDContainerStepTO selectionContainerElement = sourceStepElement.getContainer();
        if (selectionContainerElement == null) {
            EObject container = sourceStepElement.eContainer();
            if (container instanceof SDContainerStepTO) {
                selectionContainerElement = (SDContainerStepTO) container;
            }
            if (selectionContainerElement == null) {
                return false;
            }

        }
        View sourceView = SDDiagramUtil.getTypedModel(sourceEditPart, View.class);

        Iterator<?> it = viewer.getSelectedEditParts().iterator();

        /*
         * Create a linkedList of View elements which are sorted corresponding
         * to the order as they appear in the diagram, for multiple selection
         * purposes
         */
        LinkedList<View> steps = new LinkedList<View>();
        // The source view seeds the list, so the selected range always includes the clicked step.
        steps.add(sourceView);
        while (it.hasNext()) {
            Object next = it.next();
            if (next instanceof EditPart) {
                EditPart part = (EditPart) next;

                SDStepTO element = SDDiagramUtil.getModelElement(part, SDStepTO.class);
                if (element == null) {
                    continue;
                }
                addStepToListInRightOrder(steps, part, selectionContainerElement);
            }
        }

        // Every step view between the two ends of the list is selected in the container's child
        // order, not only the ones already selected. With ends at child indices 2 and 5, views 2,
        // 3, 4 and 5 are appended. If the list holds only the source, nothing is appended and true
        // is still returned.
        View containerView = ViewUtil.getContainerView(sourceView);
        if (containerView != null && steps.size() > 1) {
            int start = containerView.getChildren().indexOf(steps.getFirst());
            int end = containerView.getChildren().indexOf(steps.getLast());
            for (int i = start; i <= end; i++) {
                Object object = registry.get(containerView.getChildren().get(i));
                if (object instanceof EditPart) {
                    EditPart part = (EditPart) object;
                    viewer.appendSelection(part);
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Inserts the EditPart into the steps linked list on the correct
     * position.<br>
     * done by {@link #processMultiSelect()} to make the order more clear than
     * in utilities view
     * 
     * @param steps
     *            {@link LinkedList} for {@link View}s to select
     * @param part
     *            {@link EditPart} which will be inserted
     * @param selectionContainerElement
     *            container for this step
     */
    private static void addStepToListInRightOrder(LinkedList<View> steps,
            EditPart part, SDContainerStepTO selectionContainerElement) {
        // The list is only ever extended at its ends. An index below the current first goes to the
        // front and one above the current last goes to the back. Anything in between, or not found
        // (-1), is dropped, because processMultiSelect selects the whole contiguous range anyway.
        SDStepTO element = SDDiagramUtil.getModelElement(part, SDStepTO.class);
        View model = SDDiagramUtil.getTypedModel(part, View.class);
        EList<EObject> container = null;
        if (!steps.isEmpty()) {
            View first = steps.getFirst();
            EObject eContainer = first.eContainer();
            container = eContainer != null ? eContainer.eContents() : null;
        }
        if (model != null && element != null && container != null) {
            int minIndex = container.indexOf(steps.getFirst());
            int maxIndex = container.indexOf(steps.getLast());
            int indexOf = -1;

            if (element.getContainer() == selectionContainerElement) {
                indexOf = selectionContainerElement.getContainedSteps()
                        .indexOf(element);
            } else if (element.eContainer() == selectionContainerElement) {
                if (selectionContainerElement instanceof SDAltTO) {
                    SDAltTO altContainer = (SDAltTO) selectionContainerElement;
                    indexOf = altContainer.getAltNext().indexOf(element);
                } else if (selectionContainerElement instanceof SDTryTO
                        && element instanceof SDCatchTO) {
                    SDTryTO tryContainer = (SDTryTO) selectionContainerElement;
                    SDCatchTO cElement = (SDCatchTO) element;
                    indexOf = tryContainer.getCatch().indexOf(cElement);
                } else if (selectionContainerElement instanceof SDTryTO
                        && element instanceof SDFinallyTO) {
                    SDTryTO tryContainer = (SDTryTO) selectionContainerElement;
                    // A finally step gets the index just past all catches, so it sorts after them.
                    // For example, with two catches it gets 2.
                    indexOf = tryContainer.getCatch().size();
                }
            }
            if (-1 < indexOf && indexOf < minIndex) {
                steps.addFirst(model);
            }
            if (indexOf > maxIndex) {
                steps.addLast(model);
            }
        }
    }

    /**
     * Handles the buttons up event if it in the header. A finished drag is
     * performed and a pending drag ends in a selection; in all other states
     * the button up event is ignored and false is returned.
     * 
     * @return true if the state was STATE_DRAG_IN_PROGRESS or STATE_DRAG and
     *         the event could be handled else false.
     */
    private boolean handleHeaderButtonUp() {
        if (stateTransition(STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
            eraseSourceFeedback();
            eraseTargetFeedback();
            performDrag();
            return true;
        }
        if (isInState(STATE_DRAG)) {
            performSelection();
            setState(STATE_TERMINAL);
            return true;
        }
        return false;
    }

    /**
     * Skips the selection when the source is an
     * {@link SDOperationCallTOEditPart}.
     */
    @Override
    protected void performSelection() {
        // An operation call part is never selected by this tracker, including after a header drag.
        if (!(sourceEditPart instanceof SDOperationCallTOEditPart)) {
            super.performSelection();
        }
    }

    /**
     * Move the scrollbars only when the mouse-pointer is below header, else
     * do not mess with the header diagram! (Scroll would change and the start
     * position of all LifeLines would be annoying).
     */
    @Override
    protected void doAutoexpose() {
        // The header diagram never autoscrolls.
        if (isHeader) {
            return;
        }
        Point location = getLocation();
        // the location is relative to the figure canvas so translate to
        // logical coordinates
        location.translate(SDDiagramUtil.getScroll(getTargetEditPart()));
        // A logical y below 1 causes no autoexpose.
        if (location.y < 1) {
            return;
        }
        super.doAutoexpose();
    }
    
    /**
     * @return true if Control was pressed when request was created.
     */
    private boolean isCtrlPressed() {
        // Modifiers come from the request that started the tracker, and handleKeyDown and
        // handleKeyUp keep them current. Any other request type reports no modifier as pressed.
        if (request instanceof SelectionRequest) {
            return ((SelectionRequest) request).isControlKeyPressed();
        } else {
            return false;
        }
    }

    /**
     * @return true if Shift was pressed when request was created.
     */
    private boolean isShiftPressed() {
        if (request instanceof SelectionRequest) {
            return ((SelectionRequest) request).isShiftKeyPressed();
        } else {
            return false;
        }
    }
    
    /**
     * @return true if Alt was pressed when request was created.
     */
    private boolean isAltPressed() {
        if (request instanceof SelectionRequest) {
            return ((SelectionRequest) request).isAltKeyPressed();
        } else {
            return false;
        }
    }


    /**
     * Sorts the dragged edit parts of a {@link ChangeBoundsRequest} by the
     * line numbers of their steps.
     */
    @Override
    protected boolean handleDragInProgress() {

        Request targetRequest = getTargetRequest();
        if (targetRequest instanceof ChangeBoundsRequest) {
            List<EditPart> parts = ((ChangeBoundsRequest) targetRequest).getEditParts();

            if (parts != null) {

                // Step pairs compare by line number, and any pair involving a non-step compares
                // equal. The list the request returns is re-sorted on every drag update.
                Comparator<EditPart> comparator = new Comparator<EditPart>() {
                    @Override
                    public int compare(EditPart o1, EditPart o2) {
                        EObject e1 = SDDiagramUtil.getModelElement(o1);
                        EObject e2 = SDDiagramUtil.getModelElement(o2);

                        if (e1 instanceof SDStepTO && e2 instanceof SDStepTO) {
                            SDStepTO s1 = (SDStepTO) e1;
                            SDStepTO s2 = (SDStepTO) e2;
                            return s1.getLineNumber().compareTo(s2.getLineNumber());
                        }
                        return 0;
                    }
                };

                Collections.sort(parts, comparator);
            }
        }

        return super.handleDragInProgress();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void addSourceCommands(boolean isMove, CompoundCommand command) {
        // A clone dropped where no target part was found is retargeted to the first
        // SDReturnTORootEditPart under the first SDSequenceDiagramCTOEditPart of the root. This
        // has to happen before super builds the source commands. If no such root step exists, the
        // target stays null.
        if (isCloneActive() && getTargetRequest() instanceof ChangeBoundsRequest
                && getTargetEditPart() == null) {
            RootEditPart root = sourceEditPart.getRoot();

            List<SDSequenceDiagramCTOEditPart> ctoParts = SDDiagramUtil.getTypedChildEditParts(root,
                    SDSequenceDiagramCTOEditPart.class);

            SDSequenceDiagramCTOEditPart ctoPart = ctoParts.isEmpty() ? null : ctoParts.get(0);

            List<SDReturnTORootEditPart> rootSteps = SDDiagramUtil.getTypedChildEditParts(ctoPart,
                    SDReturnTORootEditPart.class);

            if (!rootSteps.isEmpty()) {
                setTargetEditPart(rootSteps.get(0));
            }

        }
        super.addSourceCommands(isMove, command);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Sets the {@link Boolean}s for alt, ctrl and shift in the extended data
     * of this request
     */
    @Override
    protected void updateTargetRequest() {
        super.updateTargetRequest();
        Request req = getTargetRequest();
        @SuppressWarnings("unchecked")
        Map<Object, Object> data = req.getExtendedData();
        // These values mirror the request's current modifier mask, so key changes during the drag
        // reach the target request on its next update.
        data.put("AltKeyPressed", isAltPressed());
        data.put("CtrlKeyPressed", isCtrlPressed());
        data.put("ShiftKeyPressed", isShiftPressed());
    }

    /**
     * 
     * {@inheritDoc}<br>
     * <p>
     * When cloning, only the "Paste Steps" commands are kept; otherwise the
     * "Paste Steps" commands are removed.
     */
    @Override
    protected Command getCurrentCommand() {
        Command currentCommand = super.getCurrentCommand();
        if (currentCommand instanceof CompoundCommand) {
            CompoundCommand cCmd = (CompoundCommand) currentCommand;

            // Removal goes through the iterator and trims the compound's own command list, so the
            // same command object is returned. Entries that are not Commands are kept in both
            // modes.
            boolean hasPaste = isCloneActive();

            Iterator<?> it = cCmd.getCommands().iterator();
            while (it.hasNext()) {
                Object cmd = it.next();
                if (!(cmd instanceof Command)) {
                    continue;
                }
                if (hasPaste) {
                    if ("Paste Steps".equals(((Command) cmd).getLabel())) {
                        continue;
                    }
                    it.remove();
                    continue;
                }
                if ("Paste Steps".equals(((Command) cmd).getLabel())) {
                    it.remove();
                }
            }

            return currentCommand;

        }
        return currentCommand;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    protected void showTargetFeedback() {
        boolean isCompartment = getTargetEditPart() instanceof ShapeCompartmentEditPart;
        boolean isClone = isCloneActive();

        // Target feedback is suppressed only when cloning onto a shape compartment, and it is
        // shown in all other cases.
        if (!isCompartment || !isClone) {
            super.showTargetFeedback();
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Sets the modifier flags for alt, ctrl and shift based on interpreting
     * the key which was pressed.
     */
    @Override
    protected boolean handleKeyDown(KeyEvent e) {
        // Keys pressed during the drag are added to the request's modifier mask, so the modifier
        // queries follow the keyboard and not only the state at the initial click.
        if (request instanceof SelectionRequest) {
            SelectionRequest r = ((SelectionRequest) request);
            if (e.keyCode == SWT.ALT) {
                r.setModifiers(r.getModifiers() | SWT.ALT);
            }
            if (e.keyCode == SWT.CTRL) {
                r.setModifiers(r.getModifiers() | SWT.CTRL);
            }
            if (e.keyCode == SWT.SHIFT) {
                r.setModifiers(r.getModifiers() | SWT.SHIFT);
            }
        }
        return super.handleKeyDown(e);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Unsets the modifier flags for alt, ctrl and shift based on interpreting
     * the key which was released.
     */
    @Override
    protected boolean handleKeyUp(KeyEvent e) {
        if (request instanceof SelectionRequest) {
            SelectionRequest r = ((SelectionRequest) request);
            if (e.keyCode == SWT.ALT) {
                // A release clears only its own bit and leaves the other modifiers set.
                r.setModifiers(r.getModifiers() & ~SWT.ALT);
            }
            if (e.keyCode == SWT.CTRL) {
                r.setModifiers(r.getModifiers() & ~SWT.CTRL);
            }
            if (e.keyCode == SWT.SHIFT) {
                r.setModifiers(r.getModifiers() & ~SWT.SHIFT);
            }
        }
        return super.handleKeyUp(e);
    }
}
