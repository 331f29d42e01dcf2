/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core.requests): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/** Asks to destroy an element (remove it from its container and drop all references to it). */
public class DestroyElementRequest extends AbstractEditCommandRequest {

	private EObject elementToDestroy;

	private final boolean confirmationRequired;

	public DestroyElementRequest(EObject elementToDestroy, boolean confirmationRequired) {
		this(null, elementToDestroy, confirmationRequired);
	}

	public DestroyElementRequest(TransactionalEditingDomain editingDomain, EObject elementToDestroy,
			boolean confirmationRequired) {
		super(editingDomain);
		this.elementToDestroy = elementToDestroy;
		this.confirmationRequired = confirmationRequired;
		setLabel("Delete"); //$NON-NLS-1$
	}

	public EObject getElementToDestroy() {
		return elementToDestroy;
	}

	public void setElementToDestroy(EObject elementToDestroy) {
		this.elementToDestroy = elementToDestroy;
	}

	public boolean isConfirmationRequired() {
		return confirmationRequired;
	}

	@Override
	public Object getEditHelperContext() {
		return elementToDestroy;
	}
}
