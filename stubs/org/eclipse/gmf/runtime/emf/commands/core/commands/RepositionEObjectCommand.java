/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.commands.core.commands): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.commands.core.commands;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

/** Moves an element within its list by a displacement (clamped to the list bounds). */
public class RepositionEObjectCommand extends AbstractTransactionalCommand {

	private final EList elements;

	private final EObject element;

	private final int displacement;

	public RepositionEObjectCommand(TransactionalEditingDomain editingDomain, String label, EList elements,
			EObject element, int displacement) {
		super(editingDomain, label, null);
		this.elements = elements;
		this.element = element;
		this.displacement = displacement;
	}

	@Override
	public boolean canExecute() {
		return elements != null && elements.contains(element);
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException {
		int index = elements.indexOf(element);
		if (index < 0) {
			return CommandResult.newErrorCommandResult("Element is not in the list"); //$NON-NLS-1$
		}
		int target = Math.max(0, Math.min(elements.size() - 1, index + displacement));
		if (target != index) {
			elements.move(target, index);
		}
		return CommandResult.newOKCommandResult(element);
	}
}
