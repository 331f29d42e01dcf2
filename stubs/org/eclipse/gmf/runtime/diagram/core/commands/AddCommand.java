/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.core.commands): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.core.commands;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.View;

/** Inserts the child view (adapter to View) into the parent view (adapter to View) at the index, persisted. */
public class AddCommand extends AbstractTransactionalCommand {

	private final IAdaptable parent;

	private final IAdaptable child;

	private final int index;

	public AddCommand(TransactionalEditingDomain editingDomain, IAdaptable parent, IAdaptable child, int index) {
		super(editingDomain, "Add", null); //$NON-NLS-1$
		this.parent = parent;
		this.child = child;
		this.index = index;
	}

	public AddCommand(TransactionalEditingDomain editingDomain, IAdaptable parent, IAdaptable child) {
		this(editingDomain, parent, child, ViewUtil.APPEND);
	}

	@Override
	public boolean canExecute() {
		return parent != null && child != null && parent.getAdapter(View.class) != null
				&& child.getAdapter(View.class) != null;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException {
		View parentView = parent.getAdapter(View.class);
		View childView = child.getAdapter(View.class);
		if (parentView == null || childView == null) {
			return CommandResult.newErrorCommandResult("No view to add"); //$NON-NLS-1$
		}
		ViewUtil.insertChildView(parentView, childView, index, true);
		return CommandResult.newOKCommandResult(childView);
	}
}
