/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core.commands): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core.commands;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

/** A transactional command answering an edit request on one element (in the request's editing domain). */
public abstract class EditElementCommand extends AbstractTransactionalCommand {

	private EObject elementToEdit;

	private final IEditCommandRequest request;

	protected EditElementCommand(String label, EObject elementToEdit, IEditCommandRequest request) {
		// This stub passes no affected files. GMF passes the workspace files of the element to
		// edit.
		super(request == null ? null : request.getEditingDomain(), label, null);
		this.elementToEdit = elementToEdit;
		this.request = request;
	}

	protected EObject getElementToEdit() {
		return elementToEdit;
	}

	protected void setElementToEdit(EObject element) {
		this.elementToEdit = element;
	}

	public IEditCommandRequest getRequest() {
		return request;
	}

	/** Executable when there is an element to edit. */
	@Override
	public boolean canExecute() {
		return getElementToEdit() != null;
	}
}
