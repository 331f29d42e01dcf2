/*
 * Deletes an operation call link in one step. The semantic element is destroyed first. Then its
 * notation is removed: the link's edge view, plus the views of every operation call edit part
 * found under the link's source edit part. Before the destroy, the edit parts registered for those
 * views are deactivated. The view deletes run only after a successful destroy, and both outcomes
 * are returned in one status.
 */
package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.core.commands.DeleteCommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.DestroyElementCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.notation.View;

public class SDOperationCallTOLinkDestroyCommand extends DestroyElementCommand {

	/**
	 * The edge's DeleteCommand composed with one DeleteCommand per operation call view. For
	 * example, a source with two operation call children gives three deletes. Null when no edit
	 * part was given, so only the destroy runs.
	 */
	private final ICommand chainedCommand;
	/**
	 * The viewer's map from views to edit parts. Null when no edit part or viewer exists, in which
	 * case fixEditParts does nothing.
	 */
	private final Map<?,?> registry;
	/**
	 * The edge view first, then each operation call view, in the same order their deletes are
	 * composed.
	 */
	private final ArrayList<View> views = new ArrayList<>();

	public SDOperationCallTOLinkDestroyCommand(DestroyElementRequest request, SDOperationCallTOLinkEditPart part) {
		super(request);
		if (part != null) {
			EditPartViewer viewer = part.getViewer();
			this.registry = viewer != null ? viewer.getEditPartRegistry() : null;
			View edge = part.getNotationView();
			views.add(edge);
			ICommand cmd = new DeleteCommand(request.getEditingDomain(), edge);
			// The children are collected now, while the link still has its source, and not at
			// execute time.
			List<SDOperationCallTOEditPart> opCalls = SDDiagramUtil.getTypedChildEditParts(part.getSource(), SDOperationCallTOEditPart.class);
			for (SDOperationCallTOEditPart opCall : opCalls) {
				View opCallView = opCall.getNotationView();
				views.add(opCallView);
				cmd = cmd.compose(new DeleteCommand(request.getEditingDomain(), opCallView));
			}
			this.chainedCommand = cmd;
		} else {
			this.chainedCommand = null;
			this.registry = null;
		}
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor,
			IAdaptable info) throws ExecutionException {
		// Runs before the semantic destroy, so the affected edit parts are already inactive when
		// the element and its views go away.
		fixEditParts();
		CommandResult retVal = super.doExecuteWithResult(monitor, info);
		// Collects the destroy status and, if it ran, the status of the view deletes; the combined
		// severity is the worst of them.
		MultiStatus state = new MultiStatus("de.vw.exam.client.design.sd.diagram", 0, this.getLabel(), null);
		state.add(retVal.getStatus());
		
		if (retVal != null && retVal.getStatus().isOK()) {
			// Views are deleted only when the destroy reported OK and the composed delete can
			// execute.
			if (this.chainedCommand != null && this.chainedCommand.canExecute()) {
				state.add(this.chainedCommand.execute(monitor, info));
			}
		}

		// The return value is the one from the destroy; the chained deletes add only status.
		return new CommandResult(state, retVal.getReturnValue());
	}

	@Override
	protected IStatus doUndo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		return super.doUndo(monitor, info);
	}
	
	@Override
	protected IStatus doRedo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		return super.doRedo(monitor, info);
	}

	private void fixEditParts() {
		if (registry == null) {
			return;
		}
		for (View view : views) {
			Object o = registry.get(view);
			// deactivate the edit parts of the views to be deleted
			if (o instanceof EditPart) {
				EditPart part =  (EditPart) o;
				part.deactivate();
				if (part instanceof SDOperationCallTOLinkEditPart) {
					SDOperationCallTOLinkEditPart con = (SDOperationCallTOLinkEditPart) part;
					// The source edit part is refreshed before the link is detached with
					// removeNotify.
					con.getSource().refresh();
					con.removeNotify();
				}
			}
		}
	}

}
