/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Flow layout of a diagram container: moving a child reorders its view among the host view's children;
 * creation and reparenting are left to the creation policy.
 */
public class FlowLayoutEditPolicy extends org.eclipse.gef.editpolicies.FlowLayoutEditPolicy {
	public FlowLayoutEditPolicy() {
		super();
	}

	@Override
	protected EditPolicy createChildEditPolicy(EditPart child) {
		if (child instanceof org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart) {
			return ((org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart) child).getPrimaryDragEditPolicy();
		}
		return super.createChildEditPolicy(child);
	}

	@Override
	protected Command createAddCommand(EditPart child, EditPart after) {
		return null;
	}

	@Override
	protected Command createMoveChildCommand(EditPart child, EditPart after) {
		if (!(getHost() instanceof IGraphicalEditPart) || !(child instanceof IGraphicalEditPart)) {
			return null;
		}
		final View container = ((IGraphicalEditPart) getHost()).getNotationView();
		final View view = ((IGraphicalEditPart) child).getNotationView();
		final View afterView = after instanceof IGraphicalEditPart ? ((IGraphicalEditPart) after).getNotationView() : null;
		if (container == null || view == null || view == afterView) {
			return null;
		}
		return new ICommandProxy(new AbstractTransactionalCommand(((IGraphicalEditPart) getHost()).getEditingDomain(),
				"Move", null) { //-NLS-1$
			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
					throws ExecutionException {
				int from = container.getChildren().indexOf(view);
				int to = afterView == null ? container.getChildren().size() - 1 : container.getChildren().indexOf(afterView);
				if (from >= 0 && to >= 0 && from < to && afterView != null) {
					to--;
				}
				ViewUtil.repositionChildAt(container, view, to);
				return CommandResult.newOKCommandResult();
			}
		});
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		return null;
	}
}
