/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core.requests): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

/** Asks for a new element of an element type in a container; the command stores the result as the new element. */
public class CreateElementRequest extends AbstractEditCommandRequest {

	private final IElementType elementType;

	private EObject container;

	private EReference containmentFeature;

	private EObject newElement;

	public CreateElementRequest(IElementType elementType) {
		this(null, null, elementType);
	}

	public CreateElementRequest(EObject container, IElementType elementType) {
		this(null, container, elementType);
	}

	public CreateElementRequest(TransactionalEditingDomain editingDomain, EObject container, IElementType elementType) {
		super(editingDomain);
		this.container = container;
		this.elementType = elementType;
		if (elementType != null) {
			setLabel(elementType.getDisplayName());
		}
	}

	public IElementType getElementType() {
		return elementType;
	}

	public EObject getContainer() {
		return container;
	}

	public void setContainer(EObject container) {
		this.container = container;
	}

	public EReference getContainmentFeature() {
		return containmentFeature;
	}

	public void setContainmentFeature(EReference containmentFeature) {
		this.containmentFeature = containmentFeature;
	}

	public EObject getNewElement() {
		return newElement;
	}

	public void setNewElement(EObject newElement) {
		this.newElement = newElement;
	}

	@Override
	public Object getEditHelperContext() {
		return container;
	}
}
