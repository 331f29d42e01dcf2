/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.core.commands): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.core.commands;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.change.ChangeDescription;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.View;

/** Deletes a notation view together with the edges attached to it (the semantic element stays). */
public class DeleteCommand extends AbstractTransactionalCommand {

	private final View view;

	public DeleteCommand(TransactionalEditingDomain editingDomain, View view) {
		super(editingDomain, "Delete", null); //$NON-NLS-1$
		this.view = view;
	}

	protected View getView() {
		return view;
	}

	@Override
	public boolean canExecute() {
		return view != null;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException {
		if (view.eResource() != null || (view.eContainer() != null && !(view.eContainer() instanceof ChangeDescription))) {
			ViewUtil.destroy(view);
		}
		return CommandResult.newOKCommandResult();
	}
}
