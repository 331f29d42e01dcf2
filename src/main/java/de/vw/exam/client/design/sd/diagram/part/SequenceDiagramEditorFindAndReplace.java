/*
 * Implements find, replace and replace-all over the text of a sequence diagram's steps. Step edit
 * parts are gathered from the viewer's edit-part registry, sorted, and searched from a start step.
 * Call steps search their argument value expressions fragment by fragment; for, catch and guard
 * steps search their variable name or expressions. The search position is kept in fields between
 * calls so that each find continues after the previous match: character offsets, fragment index,
 * argument index and the for-step flag. Replace depends on the selection and offsets left behind
 * by the preceding find, and runs its edits as commands on the diagram command stack.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.common.editor.findreplace.FindResult;
import de.vw.exam.client.common.editor.findreplace.FindStart;
import de.vw.exam.client.common.editor.findreplace.IFindReplace;
import de.vw.exam.client.design.sd.diagram.edit.parts.IDeactivateableDirectEdit;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTO4001LabelEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO2011EditPart;
import de.vw.exam.client.design.sd.diagram.util.EditPartComparator;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.sd.SDGuardStepTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.notation.DrawerStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;

public class SequenceDiagramEditorFindAndReplace implements IFindReplace {
    /**
     * Key under which performEdit stores the search or replacement text in the extended data of
     * the DirectEditRequest it sends.
     */
    public static final String SUBSTRING = "SUBSTRING";

    /**
     * Supplies the viewer, the editing domain, both command stacks, the canvas and the diagram CTO
     * used for sorting steps.
     */
    private final SequenceDiagramEditor editor;
    /**
     * Filled on first use by getViewer and never refreshed after that.
     */
    private IDiagramGraphicalViewer      viewer;
    /**
     * Begin (inclusive) and end (exclusive) offsets of the last match in the current display text;
     * findInString resumes at the end offset.
     */
    private int                          lastSelectionBeginIndex = 0;
    private int                          lastSelectionEndIndex   = 0;
    /**
     * Fragment index within the current expression where the last match was found;
     * findInExpression starts its loop here and executeReplace edits this fragment.
     */
    private int                          lastSelectionFragment   = 0;
    /**
     * Argument index within the current call step; -1 means no call step is in progress, so
     * findInCallStep derives a fresh start from the selection.
     */
    private int                          lastSelectionArgument   = -1;
    /**
     * For a for-step, true means the variable name is searched next and false means the list
     * expression; executeReplace also uses it to choose between variable and fragment replacement.
     */
    private boolean                      isVariable              = true;

    public SequenceDiagramEditorFindAndReplace(final SequenceDiagramEditor editor) {
        this.editor = editor;
    }

    /**
     * Lazily caches the editor's graphical viewer.
     */
    private IDiagramGraphicalViewer getViewer() {
        if (viewer == null) {
            viewer = this.editor.getDiagramGraphicalViewer();
        }
        return viewer;
    }

    /**
     * Public find always opens a direct edit on the match, with the search string passed as
     * SUBSTRING.
     */
    @Override
    public FindResult find(final String text, final FindStart start) {
        return find(text, start, true);
    }

    /**
     * Traverse the complete Step list starting at the step half-open start
     * position checking if the argument values contain a string equal to the
     * search string. If so set the according text selection and exit.
     * 
     * @param searchString
     *            (non-null, not-empty) String to locate.
     * @param start
     *            {@link FindStart} indicating the start position of the find
     *            process.
     * @param editResult
     *            whether a direct edit is performed on the found selection.
     * @return a {@link FindResult} to represent the result of the find process
     */
    private FindResult find(final String searchString, final FindStart start, final boolean editResult) {

        // A null or empty search string, or a null start, does nothing and leaves the saved
        // position untouched.
        if (searchString == null || searchString.isEmpty() || start == null) {
            return FindResult.NOTHING_DONE;
        }
        // An empty diagram yields NOTHING_DONE without resetting any state.
        List<ShapeNodeEditPart> stepEditParts = getStepEditParts();
        if (stepEditParts.size() <= 0) {
            return FindResult.NOTHING_DONE;
        }
        // With START_FROM_SELECTION the iterator begins at the selected step itself, so a step can
        // yield several matches across successive calls.
        Iterator<ShapeNodeEditPart> iterator = moveToStart(start, stepEditParts);

        while (iterator.hasNext()) {
            // Iterate the Steps half-open staring at the user selection
            ShapeNodeEditPart stepEditPart = iterator.next();
            EditPartViewer editPartViewer = stepEditPart.getViewer();
            FindResult result = FindResult.NOTHING_DONE;
            // Only FOUND_NEXT stops the loop; any other result moves on to the next step with the
            // positions that findInStep left behind.
            result = findInStep(stepEditPart, searchString);
            if (result == null) {
                continue;
            }
            if (FindResult.FOUND_NEXT == result) {
                if (editResult) {
                    // The match is read back from the viewer's selection, which findInString has
                    // just set.
                    performEdit(editPartViewer.getSelectedEditParts(), searchString);
                }
                return result;
            }
        }

        // When the selected step is the last one, moveToStart returns an exhausted iterator; while
        // an argument is still in progress, the last step is searched again here so its remaining
        // arguments are not skipped.
        if (lastSelectionArgument != -1) {
            ShapeNodeEditPart stepEditPart = stepEditParts.get(stepEditParts.size() - 1);
            EditPartViewer stepViewer = stepEditPart.getViewer();
            FindResult stepResult = FindResult.NOTHING_DONE;
            stepResult = findInStep(stepEditPart, searchString);
            if (FindResult.FOUND_NEXT == stepResult) {
                if (editResult) {
                    performEdit(stepViewer.getSelectedEditParts(), searchString);
                }
                return stepResult;
            }
        }

        // Didn't find anything up to the bottom of the diagram
        resetLastSelectionIndex();
        resetLastSelectionFragment();
        resetLastSelectionArgument();
        return FindResult.REACHED_BOTTOM;
    }

    /**
     * Dispatches on the step's model element type, in the order call, for, catch, guard; the first
     * type that matches decides, and any other step yields NOTHING_DONE.
     */
    private FindResult findInStep(final EditPart editPart, final String searchString) {
        // CallStep
        SDCallStepTO callStepTO = SDDiagramUtil.getModelElement(editPart, SDCallStepTO.class);
        if (callStepTO != null) {
            return findInCallStep(editPart, searchString);
        }
        // ForStep
        SDForTO forTO = SDDiagramUtil.getModelElement(editPart, SDForTO.class);
        if (forTO != null) {
            // The variable name is searched before the list expression; after a match there,
            // isVariable stays true so the next find resumes in the name at the saved end offset.
            if (this.isVariable) {
                FindResult result = findInInteractionFrame(editPart, searchString, forTO.getVarName());
                this.isVariable = result == FindResult.FOUND_NEXT;
                if (result == FindResult.FOUND_NEXT) {
                    return result;
                }
            }
            // A miss in the name sets isVariable to false just before this search; a match here
            // leaves it false, which tells executeReplace the match is in the list expression,
            // while a miss sets it back to true for the next for-step.
            FindResult result = findInInteractionFrame(editPart, searchString, forTO.getListExpression());
            this.isVariable = result == FindResult.FOUND_NEXT ? false : true;
            return result;
        }
        // CatchStep
        SDCatchTO catchTO = SDDiagramUtil.getModelElement(editPart, SDCatchTO.class);
        if (catchTO != null) {
            return findInInteractionFrame(editPart, searchString, catchTO.getGuardCondition());
        }
        // GuardStep
        SDGuardStepTO guardStep = SDDiagramUtil.getModelElement(editPart, SDGuardStepTO.class);
        if (guardStep != null) {
            return findInInteractionFrame(editPart, searchString, guardStep.getGuardCondition());
        }
        return FindResult.NOTHING_DONE;
    }

    /**
     * Expression variant used for list expressions and guard conditions; the search runs fragment
     * by fragment.
     */
    private FindResult findInInteractionFrame(final EditPart editPart, final String text, final ExamExpressionTO expression) {
        pre();
        return findInExpression(expression, text, editPart);
    }

    /**
     * Plain-string variant used for the for-step variable name.
     */
    private FindResult findInInteractionFrame(final EditPart editPart, final String searchString, final String displayText) {
        pre();

        if (findInString(displayText, searchString, editPart)) {
            return FindResult.FOUND_NEXT;
        }
        return FindResult.NOTHING_DONE;
    }

    /**
     * When no text-aware part is selected, the offsets, isVariable and fragment index are reset so
     * the search begins at the start of the element; deactivateDirectEdit is then called on every
     * selected IDeactivateableDirectEdit part.
     */
    private void pre() {
        ArrayList<ITextAwareEditPart> selectedTextAwareEditParts = getSelectedTextAwareEditParts(getViewer());
        if (selectedTextAwareEditParts.isEmpty()) {
            resetLastSelectionIndex();
            resetIsVariable();
            resetLastSelectionFragment();
        }

        IDeactivateableDirectEdit p = null;
        for (ITextAwareEditPart textPart : selectedTextAwareEditParts) {
            if (textPart instanceof IDeactivateableDirectEdit) {

                p = (IDeactivateableDirectEdit) textPart;

                p.getLastSelectionIndex();
                p.deactivateDirectEdit();
            }
        }
    }

    /**
     * Collects the argument value parts that are direct children of the step, appends those under
     * each operation call child, and searches them in that order starting at
     * lastSelectionArgument.
     */
    private FindResult findInCallStep(final EditPart editPart, final String searchString) {

        SDCallStepTO callStepTO = SDDiagramUtil.getModelElement(editPart, SDCallStepTO.class);
        if (callStepTO == null) {
            return FindResult.NOTHING_DONE;
        }

        // get labels
        List<SDOperationCallTOEditPart> opCallEditParts = SDDiagramUtil.getTypedChildEditParts(editPart, SDOperationCallTOEditPart.class);
        List<SDArgumentValueTO4001LabelEditPart> labeLEditParts = SDDiagramUtil.getTypedChildEditParts(editPart, SDArgumentValueTO4001LabelEditPart.class);
        // List of all SDArgumentValueTO2011EditParts
        List<SDArgumentValueTO2011EditPart> editParts = SDDiagramUtil.getTypedChildEditParts(editPart, SDArgumentValueTO2011EditPart.class);

        for (SDOperationCallTOEditPart opCallEditPart : opCallEditParts) {
            editParts.addAll(SDDiagramUtil.getTypedChildEditParts(opCallEditPart, SDArgumentValueTO2011EditPart.class));
        }
        // Find the start point
        if (this.lastSelectionArgument == -1) {
            this.lastSelectionArgument = getStartIndex(labeLEditParts);
        }

        // Loop through the arguments
        for (int i = this.lastSelectionArgument; i < editParts.size(); i++) {
            SDArgumentValueTO2011EditPart argument = editParts.get(i);
            SDArgumentValueTO labelValue = SDDiagramUtil.getModelElement(argument, SDArgumentValueTO.class);

            // Arguments without a value are skipped
            if (labelValue != null) {
                pre();
                FindResult res = findInExpression(labelValue.getValue(), searchString, argument);
                // A match leaves argument, fragment and offsets in place so the next find
                // continues inside this same argument.
                if (!FindResult.NOTHING_DONE.equals(res) && res != null) {
                    return res;
                }
                // After a miss, the next argument is searched from its first fragment and offset
                // 0.
                resetLastSelectionIndex();
                resetLastSelectionFragment();
                this.lastSelectionArgument++;
            }
        }

        // argument not found

        resetLastSelectionIndex();
        resetLastSelectionFragment();
        resetLastSelectionArgument();
        return FindResult.NOTHING_DONE;
    }

    /**
     * Searches fragments from lastSelectionFragment onward; only TextPlainTO fragments that
     * contain the search string reach findInString, and every outcome other than a match returns
     * NOTHING_DONE.
     */
    private FindResult findInExpression(final ExamExpressionTO expression, final String searchString, final EditPart part) {
        if (expression != null && searchString != null && part != null) {
            List<TextFragmentTO> fragments = expression.getFragments();

            // Do a search through all fragments
            for (int x = this.lastSelectionFragment; x < expression.getFragments().size(); x++) {
                TextFragmentTO fragment = fragments.get(x);
                String displayText = fragment.getDisplayText();
                // "Only a free text/plain TO Fragment can be searched."
                if (fragment instanceof TextPlainTO && displayText.contains(searchString)) {
                    if (findInString(displayText, searchString, part)) {
                        // The fragment is recorded so that replace edits it and the next find
                        // resumes in it.
                        this.lastSelectionFragment = x;
                        return FindResult.FOUND_NEXT;
                    }
                } else {
                    // Not the fragment we were looking for
                    resetLastSelectionIndex();
                    getViewer().deselectAll();
                }
            }

            //Get all sub Edit parts
            List<ITextAwareEditPart> childEditParts = SDDiagramUtil.getTypedChildEditParts(part, ITextAwareEditPart.class);
            // With no match, every deactivatable text child has its own selection index reset
            // before returning.
            if (childEditParts != null && !childEditParts.isEmpty()) {
                for (ITextAwareEditPart textPart : childEditParts) {
                    if (textPart instanceof IDeactivateableDirectEdit) {
                        IDeactivateableDirectEdit p = (IDeactivateableDirectEdit) textPart;
                        p.resetLastSelectionIndex();
                    }
                }
                return FindResult.NOTHING_DONE;
            }

            return FindResult.NOTHING_DONE;
        }
        return FindResult.NOTHING_DONE;
    }

    /**
     * Find and select a String in a given displayText. First search from last
     * match: fails -> go on, until end.
     * 
     * @param displayText
     *            the text to be searched in.
     * @param searchString
     *            the String to be found.
     * @param part
     *            the {@link EditPart} to be selected if the string was found.
     * @return true, if target String was found.
     */
    private boolean findInString(String displayText, String searchString, EditPart part) {

        // Searches only the text past the previous match; an end offset left over from a longer
        // text throws IndexOutOfBoundsException, which is logged and treated as a miss.
        try {
            if (!displayText.substring(this.lastSelectionEndIndex).contains(searchString)) {
                resetLastSelectionIndex();
                return false;
            }
        } catch (IndexOutOfBoundsException e) {
            resetLastSelectionIndex();
            Log.logger(this).error(e, e.getMessage());
            return false;
        }
        // Example: text "x=a+a", search "a", end offset 3 after the first match at 2..3;
        // substring(3) is "+a", indexOf gives 1, so begin becomes 4 and end 5.
        this.lastSelectionBeginIndex = this.lastSelectionEndIndex + displayText.substring(this.lastSelectionEndIndex).indexOf(searchString);
        this.lastSelectionEndIndex = this.lastSelectionBeginIndex + searchString.length();

        // The selection is replaced: each text-aware child is selected and scrolled to, and any
        // child that is not selectable first has its collapsed compartment ancestors expanded;
        // without such children the part itself is selected.
        getViewer().deselectAll();

        //Get all sub Edit parts
        List<ITextAwareEditPart> childEditParts = SDDiagramUtil.getTypedChildEditParts(part, ITextAwareEditPart.class);
        if (childEditParts != null && !childEditParts.isEmpty()) {
            for (ITextAwareEditPart textPart : childEditParts) {

                if (!textPart.isSelectable()) {
                    expand(textPart);
                }
                // select the EditPart
                getViewer().select(textPart);
                scrollToLabel(this.editor, textPart);
            }
        } else {
            getViewer().select(part);
        }
        return true;
    }

    /**
     * Runs a RecordingCommand on the editing domain's command stack that walks from the part up
     * through all its parents; each ShapeCompartmentEditPart whose view has a DrawerStyle is set
     * to not collapsed and notified, and compartments without one are passed over.
     */
    private void expand(final EditPart editPart) {
        this.editor.getEditingDomain().getCommandStack().execute(new RecordingCommand(this.editor.getEditingDomain()) {

            @Override
            public String getLabel() {
                return "Expand";
            }

            @Override
            protected void doExecute() {
                EditPart tmpEditPart = editPart;
                while (tmpEditPart != null) {

                    if (tmpEditPart instanceof ShapeCompartmentEditPart) {
                        View view = SDDiagramUtil.getTypedModel(tmpEditPart, View.class);
                        DrawerStyle style = (DrawerStyle) view.getStyle(NotationPackage.eINSTANCE.getDrawerStyle());
                        if (style == null) {
                            tmpEditPart = tmpEditPart.getParent();
                            continue;
                        }
                        style.setCollapsed(false);
                        ((ShapeCompartmentEditPart) tmpEditPart).notifyChanged(new NotificationImpl(-1, null, style));
                    }

                    tmpEditPart = tmpEditPart.getParent();
                }
            }
        });
    }

    /**
     * Public replace always opens a direct edit afterwards, with the replacement text as
     * SUBSTRING.
     */
    @Override
    public FindResult replace(final String text, final String replacement, final FindStart start) {
        return replace(text, replacement, start, true);
    }

    /**
     * When no text-aware part is selected, a find without direct edit runs first and its selection
     * is used; otherwise the current selection and the offsets from the previous find are taken as
     * the match, with FOUND_NEXT assumed.
     */
    private FindResult replace(final String searchString, final String replacement, final FindStart start, final boolean editResult) {
        ArrayList<ITextAwareEditPart> parts = getSelectedTextAwareEditParts(getViewer());
        FindResult retVal = FindResult.FOUND_NEXT;
        if (parts.isEmpty()) {
            retVal = find(searchString, start, false);
            parts = getSelectedTextAwareEditParts(getViewer());
        }

        // A part is chosen only when the result is FOUND_NEXT: the last selected text-aware part,
        // after direct edit has been deactivated on each of them.
        ITextAwareEditPart textEditPart = findTextEditPart(parts, retVal);
        boolean replaced = false;
        // getReplacementString throws IllegalStateException when the saved range no longer holds
        // the search string; the exception is swallowed, replaced stays false, and the find result
        // is returned.
        try {
            replaced = executeReplace(searchString, replacement, editResult, textEditPart);
        } catch (IllegalStateException e) {
        }
        if (FindResult.REACHED_BOTTOM == retVal && replaced) {
            find(searchString, start, editResult);
            return FindResult.REACHED_BOTTOM_AFTER_REPLACE;
        } else if (FindResult.REACHED_BOTTOM == retVal && !replaced) {
            return FindResult.REACHED_BOTTOM;
        }
        return retVal;
    }

    /**
     * Chooses the model element behind the part: catch, for-list expression, guard and argument
     * values are edited by replacing the single fragment at lastSelectionFragment, while the
     * for-variable case rewrites the variable name; both run through ICommandProxy on the diagram
     * command stack.
     */
    private boolean executeReplace(final String text, final String replacement, final boolean editResult, final ITextAwareEditPart textEditPart) {
        boolean replaced = false;
        if (textEditPart != null) {
            SDCatchTO catchStep = SDDiagramUtil.getModelElement(textEditPart, SDCatchTO.class);
            SDForTO forTO = SDDiagramUtil.getModelElement(textEditPart, SDForTO.class);
            SDGuardStepTO guardStep = SDDiagramUtil.getModelElement(textEditPart, SDGuardStepTO.class);
            SDArgumentValueTO argVal = SDDiagramUtil.getModelElement(textEditPart, SDArgumentValueTO.class);
            // Since && binds tighter than ||, this reads as catch, or (for and not isVariable), or
            // guard, or argument value.
            if (catchStep != null || forTO != null && !this.isVariable || guardStep != null || argVal != null) {
                List<TextFragmentTO> fragments = null;

                // When several lookups return elements, this order decides which expression is
                // edited.
                if (catchStep != null) {
                    fragments = catchStep.getGuardCondition().getFragments();
                } else if (forTO != null) {
                    fragments = forTO.getListExpression().getFragments();
                } else if (guardStep != null) {
                    fragments = guardStep.getGuardCondition().getFragments();
                } else if (argVal != null) {
                    fragments = argVal.getValue().getFragments();
                }
                if (fragments == null) {
                    return false;
                }
                TextFragmentTO frag = fragments.get(this.lastSelectionFragment);
                String s = getReplacementString(text, replacement, frag.getDisplayText());
                ReplaceTransactionalCommand c = new ReplaceFragmentTransactionalCommand(this.editor.getEditingDomain(), "Search&Replace",
                        textEditPart, frag, s);
                ICommandProxy p = new ICommandProxy(c);
                this.editor.getDiagramEditDomain().getDiagramCommandStack().execute(p);
            } else if (forTO != null && this.isVariable) {
                String s = getReplacementString(text, replacement, forTO.getVarName());
                ReplaceTransactionalCommand c = new ReplaceVariableTransactionalCommand(this.editor.getEditingDomain(), "Search&Replace",
                        textEditPart, forTO, s);
                ICommandProxy p = new ICommandProxy(c);
                this.editor.getDiagramEditDomain().getDiagramCommandStack().execute(p);
            }
            // true is returned whenever a part was given and none of the steps above threw an
            // exception.
            textEditPart.refresh();
            replaced = true;
            if (editResult) {
                performEdit(Arrays.asList(textEditPart), replacement);
            }
        }
        return replaced;
    }

    /**
     * Splices the replacement into the saved range only if that range still equals the search
     * string. Example: old "x=a+a", begin 4, end 5, search "a", replacement "bb" gives "x=a+" +
     * "bb" + "" = "x=a+bb".
     */
    private String getReplacementString(final String searchString, final String replacement, final String oldString) {
        if (oldString.length() >= this.lastSelectionEndIndex && oldString.substring(this.lastSelectionBeginIndex, this.lastSelectionEndIndex)
                .equals(searchString)) {
            StringBuffer buf = new StringBuffer();
            buf.append(oldString.substring(0, this.lastSelectionBeginIndex));
            buf.append(replacement);
            buf.append(oldString.substring(this.lastSelectionEndIndex));
            String s = buf.toString();
            // A result made only of spaces collapses to "", so replacing "a" in "a " with ""
            // yields "" rather than " ".
            if (s.replace(" ", "").equals("")) {
                s = "";
            }
            return s;
        }
        throw new IllegalStateException();
    }

    /**
     * Replaces every occurrence in all steps with one ReplaceAllTransactionalCommand, clears all
     * saved positions, deactivates direct edit on the selected parts, then searches from the top
     * again; whenever at least one step exists it returns REACHED_BOTTOM_AFTER_REPLACE.
     */
    @Override
    public FindResult replaceAll(final String text, final String replacement) {
        List<ShapeNodeEditPart> stepEditParts = getStepEditParts();
        if (stepEditParts.size() <= 0) {
            return FindResult.NOTHING_DONE;
        }

        ReplaceAllTransactionalCommand replaceAll = new ReplaceAllTransactionalCommand(this.editor.getEditingDomain(), "Replace All", text,
                replacement, stepEditParts);
        this.editor.getDiagramEditDomain().getDiagramCommandStack().execute(new ICommandProxy(replaceAll));
        resetLastSelectionIndex();
        resetLastSelectionFragment();
        resetLastSelectionArgument();

        // Deactivate direct edit on the selected text parts
        for (ITextAwareEditPart textPart : getSelectedTextAwareEditParts(getViewer())) {
            if (textPart instanceof IDeactivateableDirectEdit) {

                IDeactivateableDirectEdit p = (IDeactivateableDirectEdit) textPart;

                p.getLastSelectionIndex();
                p.deactivateDirectEdit();
            }
        }

        // try to set the text label of the search string
        find(text, FindStart.START_FROM_TOP);

        return FindResult.REACHED_BOTTOM_AFTER_REPLACE;
    }

    /**
     * Returns null for any result other than FOUND_NEXT, so executeReplace then does nothing.
     */
    private static ITextAwareEditPart findTextEditPart(final List<ITextAwareEditPart> parts, final FindResult retVal) {
        ITextAwareEditPart textEditPart = null;
        if (FindResult.FOUND_NEXT == retVal) {
            for (final ITextAwareEditPart object : parts) {
                if (object instanceof IDeactivateableDirectEdit) {
                    IDeactivateableDirectEdit p = (IDeactivateableDirectEdit) object;
                    p.deactivateDirectEdit();
                }
                textEditPart = (ITextAwareEditPart) object;
            }
        }
        return textEditPart;
    }

    /**
     * Builds a new list of the selected parts that are ITextAwareEditPart, kept in selection
     * order.
     */
    private static ArrayList<ITextAwareEditPart> getSelectedTextAwareEditParts(final IDiagramGraphicalViewer viewer) {
        ArrayList<ITextAwareEditPart> parts = new ArrayList<>();
        for (final Object obj : viewer.getSelectedEditParts()) {
            if (obj instanceof ITextAwareEditPart) {
                parts.add((ITextAwareEditPart) obj);
            }
        }
        return parts;
    }

    /**
     * Positions the iterator one step before startIndex. Example with 5 steps: startIndex 3 first
     * consumes steps 0..2, then restarts and skips 2, so iteration begins at step 2; startIndex 5
     * consumes everything and returns an exhausted iterator; startIndex 0 or less starts at step
     * 0.
     */
    private Iterator<ShapeNodeEditPart> moveToStart(final FindStart start, final List<ShapeNodeEditPart> stepEditParts) {
        int startIndex = getStartIndex(start, stepEditParts);
        Iterator<ShapeNodeEditPart> iterator = stepEditParts.iterator();

        // move "half open" to startIndex
        ShapeNodeEditPart last = null;
        int i;
        for (i = startIndex; iterator.hasNext() && i > 0; i--) {
            last = iterator.next();
        }
        if (iterator.hasNext() && last != null) {
            iterator = stepEditParts.iterator();

            // move "closed" to startIndex
            for (i = startIndex; iterator.hasNext() && i > 1; i--) {
                iterator.next();
            }
        }
        return iterator;
    }

    /**
     * Keeps registry entries that are ShapeNodeEditPart, are not SDReturnTORootEditPart and have
     * an SDStepTO model; sorting with EditPartComparator gives the order that find walks.
     */
    private ArrayList<ShapeNodeEditPart> getStepEditParts() {
        @SuppressWarnings("unchecked")
        Map<?, ?> registry = this.editor.getDiagramEditPart().getRoot().getViewer().getEditPartRegistry();
        ArrayList<ShapeNodeEditPart> stepEditParts = new ArrayList<>();

        // Get the StepEditParts
        for (Object entry : registry.values()) {
            if (entry instanceof ShapeNodeEditPart && !(entry instanceof SDReturnTORootEditPart)) {
                ShapeNodeEditPart value = (ShapeNodeEditPart) entry;
                SDStepTO modelElement = SDDiagramUtil.getModelElement(value, SDStepTO.class);
                if (modelElement != null) {
                    stepEditParts.add(value);
                }
            }
        }
        Collections.sort(stepEditParts, new EditPartComparator(this.editor.getDiagramCTO(), false));
        return stepEditParts;
    }

    /**
     * Defaults to the first step; unless START_FROM_TOP is given, walks from the first selected
     * part up its parent chain to the nearest enclosing step node, and START_FROM_SELECTION adds
     * 1, which moveToStart turns back into that same step.
     */
    private int getStartIndex(final FindStart start, final List<ShapeNodeEditPart> stepEditParts) {
        ShapeNodeEditPart startStep = stepEditParts.get(0);
        List<?> selectedEditParts = getViewer().getSelectedEditParts();
        // if START_FROM_TOP is not set get the selected Step for iteration
        if (FindStart.START_FROM_TOP != start && selectedEditParts != null && !selectedEditParts.isEmpty()) {

            // determine which element is selected
            Object fEditPart = selectedEditParts.get(0);

            // get the according ShapeNodeEditPart for the TypedEditPart
            while (fEditPart != null) {
                // Argument value nodes are excluded explicitly, so the walk goes on up to the step
                // that contains them.
                if (fEditPart instanceof ShapeNodeEditPart && !(fEditPart instanceof SDArgumentValueTO2011EditPart)
                        && SDDiagramUtil.getModelElement((EditPart) fEditPart) instanceof SDStepTO) {
                    startStep = (ShapeNodeEditPart) fEditPart;
                    fEditPart = null;
                } else if (fEditPart instanceof EditPart) {
                    fEditPart = ((EditPart) fEditPart).getParent();
                } else {
                    fEditPart = null;
                }
            }
        }
        int startIndex = stepEditParts.indexOf(startStep);

        if (FindStart.START_FROM_SELECTION == start) {
            startIndex++;
        }
        return startIndex;
    }

    /**
     * Largest position of any selected part in the given list; indexOf returns -1 for parts not in
     * it, which never exceeds the initial 0.
     */
    private int getStartIndex(final List<SDArgumentValueTO4001LabelEditPart> parts) {
        List<?> selectedEditParts = getViewer().getSelectedEditParts();
        int startIndex = 0;
        for (Object selectedPart : selectedEditParts) {
            int indexOf = parts.indexOf(selectedPart);
            if (indexOf > startIndex) {
                startIndex = indexOf;
            }
        }
        return startIndex;
    }

    /**
     * Sends each ITextAwareEditPart in the list its own DirectEditRequest carrying the text under
     * SUBSTRING; objects of other types are ignored.
     */
    private static void performEdit(final List<?> selection, final String text) {
        for (Object obj : selection) {
            if (obj instanceof ITextAwareEditPart) {
                ITextAwareEditPart part = (ITextAwareEditPart) obj;
                DirectEditRequest request = new DirectEditRequest();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put(SUBSTRING, text);
                request.setExtendedData(map);
                part.performRequest(request);
            }
        }
    }

    /**
     * Converts the label's top-left corner from absolute coordinates into coordinates relative to
     * the diagram figure, clamps it to each scrollbar's minimum and maximum, then scrolls
     * smoothly; for example, y 950 with a vertical maximum of 800 scrolls to 800.
     */
    private static void scrollToLabel(final SequenceDiagramEditor editor, final ITextAwareEditPart argument) {
        final IFigure argumentFigure = argument.getFigure();
        final Point top = argumentFigure.getBounds().getTopLeft().getCopy();

        FigureCanvas canvas = editor.getDiagramViewerControl();
        argumentFigure.translateToAbsolute(top);
        editor.getDiagramEditPart().getFigure().translateToRelative(top);
        int maxy = canvas.getVerticalBar().getMaximum();
        int miny = canvas.getVerticalBar().getMinimum();
        int maxx = canvas.getHorizontalBar().getMaximum();
        int minx = canvas.getHorizontalBar().getMinimum();
        top.y = top.y < miny ? miny : top.y;
        top.y = top.y > maxy ? maxy : top.y;
        top.x = top.x < minx ? minx : top.x;
        top.x = top.x > maxx ? maxx : top.x;
        canvas.scrollSmoothTo(top.x, top.y);

    }

    private void resetLastSelectionIndex() {
        this.lastSelectionEndIndex = 0;
        this.lastSelectionBeginIndex = 0;
    }

    private void resetLastSelectionFragment() {
        this.lastSelectionFragment = 0;
    }

    /**
     * -1 marks that no argument is in progress, which findInCallStep tests in order to recompute
     * its start index.
     */
    private void resetLastSelectionArgument() {
        this.lastSelectionArgument = -1;
    }

    private void resetIsVariable() {
        this.isVariable = true;
    }
}
