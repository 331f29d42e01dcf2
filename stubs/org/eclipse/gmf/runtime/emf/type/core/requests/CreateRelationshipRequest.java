/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core.requests): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

/** Asks for a new relationship element between a source and a target. */
public class CreateRelationshipRequest extends CreateElementRequest {

	private EObject source;

	private EObject target;

	public CreateRelationshipRequest(IElementType elementType) {
		this(null, null, null, null, elementType);
	}

	public CreateRelationshipRequest(EObject source, EObject target, IElementType elementType) {
		this(null, null, source, target, elementType);
	}

	public CreateRelationshipRequest(EObject container, EObject source, EObject target, IElementType elementType) {
		this(null, container, source, target, elementType);
	}

	public CreateRelationshipRequest(TransactionalEditingDomain editingDomain, EObject container, EObject source,
			EObject target, IElementType elementType) {
		super(editingDomain, container, elementType);
		this.source = source;
		this.target = target;
	}

	public EObject getSource() {
		return source;
	}

	public void setSource(EObject source) {
		this.source = source;
	}

	public EObject getTarget() {
		return target;
	}

	public void setTarget(EObject target) {
		this.target = target;
	}

	@Override
	public Object getEditHelperContext() {
		return getContainer() != null ? getContainer() : source;
	}
}
