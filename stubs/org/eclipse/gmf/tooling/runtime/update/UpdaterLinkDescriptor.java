/* Stand-in for GMF tooling runtime (org.eclipse.gmf.tooling.runtime.update): written for this project, not the real library. */
package org.eclipse.gmf.tooling.runtime.update;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

/**
 * A link that should be shown: its source and destination, the link element (null for reference links), its
 * element type and visual id. {@link #getSemanticAdapter()} answers the link element and the element type.
 */
public class UpdaterLinkDescriptor extends UpdaterNodeDescriptor {

	private final EObject source;

	private final EObject destination;

	private final IElementType elementType;

	public UpdaterLinkDescriptor(EObject source, EObject destination, EObject linkElement, IElementType elementType,
			int linkVID) {
		super(linkElement, linkVID);
		this.source = source;
		this.destination = destination;
		this.elementType = elementType;
	}

	public UpdaterLinkDescriptor(EObject source, EObject destination, IElementType elementType, int linkVID) {
		this(source, destination, null, elementType, linkVID);
	}

	public EObject getSource() {
		return source;
	}

	public EObject getDestination() {
		return destination;
	}

	public IElementType getElementType() {
		return elementType;
	}

	public IAdaptable getSemanticAdapter() {
		return new IAdaptable() {
			@Override
			public <T> T getAdapter(Class<T> adapter) {
				if (adapter.isInstance(getModelElement())) {
					return adapter.cast(getModelElement());
				}
				if (adapter.isInstance(elementType)) {
					return adapter.cast(elementType);
				}
				return null;
			}
		};
	}
}
