/*
 * Creates a call step in the sequence diagram and fills it with a test-flow reference or an
 * operation call, based on the element types in the request's "AddSimplifiedCall" parameter.
 * Execution reuses an existing call step that has no call yet; otherwise the generated superclass
 * creates an empty one. The test-flow target comes from a request parameter or from a selection
 * dialog whose choice is loaded from the server. The inner create command is kept so undo and redo
 * can replay it. Undo detaches the created step from its container, and redo re-inserts it at the
 * "index" parameter or at the end.
 */
package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.design.sd.diagram.dialogs.SDTestCaseSelectionDialog;
import de.vw.exam.client.design.sd.diagram.generated.edit.commands.SDTestFlowRefTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ecore.data.ExamProxy;
import de.vw.exam.shared.ws1.base.TestFlowTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowTO;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.ui.services.editor.EditorService;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.emf.type.core.commands.EditElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.jface.dialogs.IDialogConstants;

public class SDCallStepTOCreateCommand extends
        de.vw.exam.client.design.sd.diagram.generated.edit.commands.SDCallStepTOCreateCommand {

    /**
     * Request parameter key under which the chosen test flow is passed to the nested reference
     * creation command.
     */
    public static final String CALL_TARGET = "CallTarget";

    /**
     * Dialog taken from the "SelectionDialog" parameter; getTarget opens it only when no target
     * was supplied.
     */
    private SDTestCaseSelectionDialog dlg;

    /**
     * Inner command replayed by undo and redo; only one is kept, so with several listed types the
     * last executed one wins.
     */
    private EditElementCommand nestedCommand;

    /**
     * Set when no test flow is obtained although a dialog was available; it turns the result into
     * a cancellation.
     */
    private boolean refCancelled;

    public SDCallStepTOCreateCommand(final CreateElementRequest req) {
        super(req);
        // The edit target starts as the request container, which may be a call step or a step
        // container.
        setElementToEdit(req.getContainer());
    }

    @Override
    protected CommandResult doExecuteWithResult(final IProgressMonitor monitor, final IAdaptable info)
            throws ExecutionException {
        EObject newElement = null;
        // An existing call step without a call becomes the parent of the new call; if it already
        // has one, the new step goes into that step's container instead.
        if (getElementToEdit() instanceof SDCallStepTO) {
            final SDCallStepTO element = ((SDCallStepTO) getElementToEdit());
            if (element.getCall() == null) {
                newElement = element;
            }
            else {
                setElementToEdit(element.getContainer());
            }
        }
        final Object call = getRequest().getParameter("AddSimplifiedCall");
        if (call instanceof CreateUnspecifiedTypeRequest) {
            final CreateUnspecifiedTypeRequest callTyped = (CreateUnspecifiedTypeRequest) call;
            final List<?> types = callTyped.getElementTypes();
            // Each listed type adds its call in list order; for an operation call the empty step
            // is created first and becomes the command's result.
            for (final Object object : types) {
                if (SequenceDiagramElementTypes.SDTestFlowRefTO_2012.equals(object)) {
                    createTestFlowRef(monitor, newElement);
                }
                else if (SequenceDiagramElementTypes.SDOperationCallTO_2010.equals(object)) {
                    newElement = createEmptyStepIfNeeded(monitor, newElement);
                    createOperationCall(monitor, newElement);
                }
            }
        }
        if (this.refCancelled) {
            return CommandResult.newCancelledCommandResult(); // dialog cancelled, nothing made: no undo entry
        }
        // Undo and redo read this value back through getTypedReturnValue.
        final CommandResult result = CommandResult.newOKCommandResult(newElement);
        return result;
    }

    /**
     * Finds the produced step: the return value of an OK result first, otherwise the request's new
     * element; anything that is not a call step yields null.
     */
    private SDCallStepTO getTypedReturnValue() {
        final CommandResult result = getCommandResult();
        Object returnValue = null;
        if (result != null && result.getStatus() != null && result.getStatus().getSeverity() == IStatus.OK) {
            returnValue = result.getReturnValue();
        }
        if (returnValue == null) {
            final IEditCommandRequest commandRequest = getRequest();
            if (commandRequest instanceof CreateElementRequest) {
                final CreateElementRequest req = (CreateElementRequest) commandRequest;
                returnValue = req.getNewElement();
            }
        }
        if ( !(returnValue instanceof SDCallStepTO)) {
            return null;
        }
        return (SDCallStepTO) returnValue;
    }

    /**
     * Returns without changes when neither a target nor a dialog is given, and logs server errors.
     * A null target after the dialog marks the command cancelled.
     */
    private void createTestFlowRef(final IProgressMonitor monitor, final EObject parent) throws ExecutionException {
        this.dlg = getTypedParameter("SelectionDialog", SDTestCaseSelectionDialog.class);
        SDTestFlowTO target = getTypedParameter("ReferencedTarget", SDTestFlowTO.class);
        if (target == null && this.dlg == null) {
            return;
        }
        try {
            target = getTarget(target);
        }
        catch (RemoteException | ExamException e) {
            SequenceDiagramEditorPlugin.getInstance().logError("Error while receiving target", e);
            return;
        }
        if (target == null) {
            this.refCancelled = true;
            return;
        }
        // With no parent, the superclass creates the empty call step that will hold the reference.
        final SDCallStepTO parentChecked = createEmptyStepIfNeeded(monitor, parent);
        final CreateElementRequest req = new CreateElementRequest(SequenceDiagramElementTypes.SDTestFlowRefTO_2012);
        req.setContainer(parentChecked);
        req.setParameter(CALL_TARGET, target);
        final SDTestFlowRefTOCreateCommand cmd = new SDTestFlowRefTOCreateCommand(req);
        // The command is stored even if it could not execute; the new element is then not a
        // reference and the linking below is skipped.
        if (cmd.canExecute()) {
            cmd.execute(monitor, null);
        }
        this.nestedCommand = cmd;
        final EObject newElement = req.getNewElement();
        if (newElement instanceof SDTestFlowRefTO) {
            final SDTestFlowRefTO testFlowRef = (SDTestFlowRefTO) newElement;
            ExamProxy.setProxyURI(target);
            testFlowRef.setTestFlow(target);
            // Target defaults fill only empty step text, and the report flag is only switched on,
            // never off.
            if (testFlowRef.getStep().getStepText().isEmpty()) {
                testFlowRef.getStep().setStepText(target.getDefaultStepText());
            }
            if (target.isDefaultDocumentStepInReport()) {
                testFlowRef.getStep().setDocumentStepInReport(true);
            }
        }
    }

    /**
     * With a null parent the superclass creates a step, which is taken only if its status code is
     * OK and it is a call step; a parent of any other type yields null.
     */
    protected SDCallStepTO createEmptyStepIfNeeded(final IProgressMonitor monitor, final EObject parent)
            throws ExecutionException {
        SDCallStepTO parentChecked = null;
        if (parent == null) {
            final CommandResult retVal = super.doExecuteWithResult(monitor, null);
            final Object value = retVal.getReturnValue();
            if (retVal.getStatus().getCode() == IStatus.OK && value instanceof SDCallStepTO) {
                parentChecked = (SDCallStepTO) value;
            }
        }
        else if (parent instanceof SDCallStepTO) {
            parentChecked = (SDCallStepTO) parent;
        }
        return parentChecked;
    }

    private void createOperationCall(final IProgressMonitor monitor, final EObject parent) {
        final SDOperationTO operation = getTypedParameter("ReferencedTarget", SDOperationTO.class);
        final SDLifelineTO lifeline = getTypedParameter("ReferencedLifeline", SDLifelineTO.class);
        // The call is created only with an operation, a lifeline and a call-step parent; execution
        // errors are logged, not thrown.
        if (parent instanceof SDCallStepTO && operation != null && lifeline != null) {
            final SDCallStepTO parentTyped = (SDCallStepTO) parent;
            final CreateRelationshipRequest request = new CreateRelationshipRequest(
                    SequenceDiagramElementTypes.SDOperationCallTO_3001);
            request.setEditingDomain(getRequest().getEditingDomain());
            final SDOperationCallTOLinkCreateCommand cmd = new SDOperationCallTOLinkCreateCommand(request,
                    parentTyped, lifeline);
            cmd.setOperationDetails(operation);
            try {
                cmd.execute(monitor, null);
            }
            catch (final ExecutionException e) {
                SequenceDiagramEditorPlugin.getInstance().logError("Error during insert OperationCall", e);
            }
            this.nestedCommand = cmd;
        }
        // Every open sequence diagram editor is refreshed, whether or not a call was created.
        final List<?> editors = EditorService.getInstance().getRegisteredEditors("editor.sd.editSequenceDiagram");
        for (final Object object : editors) {
            if (object instanceof SequenceDiagramEditor) {
                final SequenceDiagramEditor editor = (SequenceDiagramEditor) object;
                final DiagramEditPart diagramEditPart = editor.getDiagramEditPart();
                diagramEditPart.refresh();
            }
        }
    }

    /**
     * The dialog opens only without a given target; on OK the chosen test case's flow is loaded by
     * id and the first match is taken, while an empty list or any other button gives null.
     */
    private SDTestFlowTO getTarget(final SDTestFlowTO target) throws RemoteException, ExamException {
        SDTestFlowTO retVal = target;
        if (retVal == null && this.dlg != null) {
            final int btn = this.dlg.open();
            if (btn == IDialogConstants.OK_ID) {
                final TestFlowTO testCase = this.dlg.getElement();
                final List<SDTestFlowTO> testFlows = ExamServerRepo.INSTANCE.srv().sd()
                        .getTestFlow(Arrays.asList(testCase.getId()));
                retVal = testFlows.size() > 0 ? testFlows.get(0) : null;
            }
        }
        return retVal;
    }

    /**
     * Returns null when the parameter is missing or of another type, so callers need only null
     * checks.
     */
    private <T> T getTypedParameter(final String name, final Class<T> type) {
        final Object retVal = getRequest().getParameter(name);
        if (type.isInstance(retVal)) {
            return type.cast(retVal);
        }
        return null;
    }

    /**
     * The nested call is undone first. If the edit target is a call step, that undo is enough when
     * it returned a status. Otherwise the created step is detached by clearing its container, and
     * OK is reported.
     */
    @Override
    protected IStatus doUndo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {

        IStatus retVal = null;
        if (this.nestedCommand != null && this.nestedCommand.canUndo()) {
            retVal = this.nestedCommand.undo(monitor, info);
        }
        if (getElementToEdit() instanceof SDCallStepTO && retVal != null) {
            return retVal;
        }
        final SDCallStepTO step = getTypedReturnValue();
        if (step != null) {
            step.setContainer(null);
        }
        return CommandResult.newOKCommandResult().getStatus();
    }

    @Override
    protected IStatus doRedo(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
        // A step created inside a container is re-added at the "index" parameter, e.g. 2 makes it
        // the third contained step, or appended when the index is negative. A reused step only
        // replays its nested call.
        final SDCallStepTO returnValue = getTypedReturnValue();
        final int index = getInsertIndex();
        if (returnValue != null && getElementToEdit() instanceof SDContainerStepTO) {
            if (index < 0) {
                ((SDContainerStepTO) getElementToEdit()).getContainedSteps().add(returnValue);
            }
            else {
                ((SDContainerStepTO) getElementToEdit()).getContainedSteps().add(index, returnValue);
            }
            return redoNestedCommand(monitor, info, returnValue);
        }
        else if (returnValue == getElementToEdit()) {
            return redoNestedCommand(monitor, info, returnValue);
        }
        return CommandResult.newOKCommandResult().getStatus();
    }

    private IStatus redoNestedCommand(final IProgressMonitor monitor, final IAdaptable info,
            final SDCallStepTO returnValue) throws ExecutionException {
        IStatus retVal = null;
        if (this.nestedCommand != null) {
            // After redo the reference's return value is attached again as the step's call;
            // without a nested command the status is null.
            retVal = this.nestedCommand.redo(monitor, info);
            final CommandResult result = this.nestedCommand.getCommandResult();
            if (result != null) {
                final Object value = result.getReturnValue();
                if (value instanceof SDTestFlowRefTO) {
                    returnValue.setCall((SDTestFlowRefTO) value);
                }
            }
        }
        return retVal;
    }

    private int getInsertIndex() {
        // -1 means append; it is used when "index" is missing or not an Integer.
        int index = -1;
        final Integer iIndex = getTypedParameter("index", Integer.class);
        if (iIndex != null) {
            index = iIndex;
        }
        return index;
    }
}
