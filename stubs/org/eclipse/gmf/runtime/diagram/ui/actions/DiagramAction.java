/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.actions): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramCommandStack;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramEditDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An action on the selected edit parts of the active diagram editor: the target request
 * ({@link #createTargetRequest()}) is sent to the target parts of every selected part ({@link #getOperationSet()});
 * the commands are run on the diagram command stack. Enabled when that command can execute.
 */
public abstract class DiagramAction extends AbstractActionHandler {

	private Request targetRequest;

	protected DiagramAction(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
	}

	protected DiagramAction(IWorkbenchPart workbenchPart) {
		super(workbenchPart);
	}

	protected abstract Request createTargetRequest();

	protected Request getTargetRequest() {
		if (targetRequest == null) {
			targetRequest = createTargetRequest();
		}
		return targetRequest;
	}

	protected void clearTargetRequest() {
		targetRequest = null;
	}

	protected boolean isSelectionListener() {
		return true;
	}

	public void refresh() {
		clearTargetRequest();
		super.refresh();
	}

	protected boolean calculateEnabled() {
		Command command = getCommand();
		return command != null && command.canExecute();
	}

	/** The selected objects of the active part. */
	protected List getSelectedObjects() {
		return new ArrayList<Object>(getStructuredSelection().toList());
	}

	/** The parts the request goes to for a selected part: the part's target for the request. */
	protected List getTargetEditParts(EditPart editpart) {
		Request request = getTargetRequest();
		EditPart target = request == null ? null : editpart.getTargetEditPart(request);
		return target == null ? Collections.EMPTY_LIST : Collections.singletonList(target);
	}

	/** The target parts of all selected edit parts (each once). */
	protected List getOperationSet() {
		List<Object> result = new ArrayList<>();
		for (Object selected : getSelectedObjects()) {
			if (selected instanceof EditPart) {
				for (Object target : getTargetEditParts((EditPart) selected)) {
					if (!result.contains(target)) {
						result.add(target);
					}
				}
			}
		}
		return result;
	}

	protected String getCommandLabel() {
		return getText();
	}

	/** The command of the target request on the operation set, or null. */
	protected Command getCommand() {
		Request request = getTargetRequest();
		if (request == null) {
			return null;
		}
		CompoundCommand command = new CompoundCommand(getCommandLabel());
		for (Object part : getOperationSet()) {
			Command c = ((EditPart) part).getCommand(request);
			if (c != null) {
				command.add(c);
			}
		}
		return command.isEmpty() ? null : command.unwrap();
	}

	protected void doRun(IProgressMonitor progressMonitor) {
		Command command = getCommand();
		if (command == null || !command.canExecute()) {
			return;
		}
		DiagramCommandStack stack = getDiagramCommandStack();
		if (stack != null) {
			stack.execute(command, progressMonitor);
		} else {
			command.execute();
		}
	}

	protected IDiagramWorkbenchPart getDiagramWorkbenchPart() {
		IWorkbenchPart part = getWorkbenchPart();
		return part instanceof IDiagramWorkbenchPart ? (IDiagramWorkbenchPart) part : null;
	}

	protected DiagramEditPart getDiagramEditPart() {
		IDiagramWorkbenchPart part = getDiagramWorkbenchPart();
		return part == null ? null : part.getDiagramEditPart();
	}

	protected IDiagramGraphicalViewer getDiagramGraphicalViewer() {
		IDiagramWorkbenchPart part = getDiagramWorkbenchPart();
		return part == null ? null : part.getDiagramGraphicalViewer();
	}

	protected DiagramCommandStack getDiagramCommandStack() {
		IDiagramWorkbenchPart part = getDiagramWorkbenchPart();
		IDiagramEditDomain domain = part == null ? null : part.getDiagramEditDomain();
		if (domain != null && domain.getDiagramCommandStack() != null) {
			return domain.getDiagramCommandStack();
		}
		CommandStack stack = part == null ? null : (CommandStack) part.getAdapter(CommandStack.class);
		return stack instanceof DiagramCommandStack ? (DiagramCommandStack) stack : null;
	}
}
