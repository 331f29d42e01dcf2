/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.core.edithelpers): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.core.edithelpers;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

/**
 * Semantic adapter of a view to be made for an element still to be created: answers the request
 * (CreateElementRequest.class), its element type (IElementType.class) and, once created, the new element.
 */
public class CreateElementRequestAdapter extends EObjectAdapter {

	private final CreateElementRequest request;

	public CreateElementRequestAdapter(CreateElementRequest request) {
		super(null);
		this.request = request;
	}

	/** Stores the created element in the request. */
	public void setNewElement(EObject newElement) {
		request.setNewElement(newElement);
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == null || request == null) {
			return null;
		}
		if (adapter.isInstance(request)) {
			return adapter.cast(request);
		}
		if (adapter == IElementType.class) {
			return adapter.cast(request.getElementType());
		}
		EObject element = request.getNewElement();
		return adapter.isInstance(element) ? adapter.cast(element) : null;
	}
}
