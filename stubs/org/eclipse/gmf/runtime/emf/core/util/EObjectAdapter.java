/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.core.util): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.core.util;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;

/** Adapts to the wrapped EObject: {@code getAdapter(c)} answers it when it is an instance of {@code c}. */
public class EObjectAdapter implements IAdaptable {

	private final EObject element;

	public EObjectAdapter(EObject element) {
		this.element = element;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter != null && adapter.isInstance(element)) {
			return adapter.cast(element);
		}
		return null;
	}

	@Override
	public String toString() {
		return "EObjectAdapter(" + element + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
