/*
 * Resolves an object to an adapter of a requested type, trying in turn the object itself, its own
 * getAdapter, the platform's loaded adapter factories, and then factories whose plug-ins must
 * first be loaded. When nothing answers a request for an IWorkbenchAdapter of a model or browser
 * element, a shared fallback adapter gives the element's display name as label, with no children,
 * image or parent.
 */
package de.vw.exam.client.common.adapter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.NameTO;

/**
 * Finds adapters of client objects: the object itself if it already has the type, then the object's own
 * {@link IAdaptable#getAdapter(Class)}, then the adapter factories registered with the platform (loading their
 * plug-ins if needed). Model elements without a registered workbench adapter get one that shows their name.
 */
public final class ExamAdapterManager {

	/**
	 * Stateless, so one instance serves every element.
	 */
	private static final IWorkbenchAdapter ELEMENT_WORKBENCH_ADAPTER = new IWorkbenchAdapter() {
		@Override
		public Object[] getChildren(Object o) {
			return IFilteredWorkbenchAdapter.NO_CHILDREN;
		}

		@Override
		public ImageDescriptor getImageDescriptor(Object object) {
			return null;
		}

		@Override
		public String getLabel(Object o) {
			NameTO name = null;
			if (o instanceof ModelElementTO) {
				name = ((ModelElementTO) o).getName();
			} else if (o instanceof BrowserElementTO) {
				name = ((BrowserElementTO) o).getName();
			}
			// An element without a name, or a name without display text, gets an empty label
			// instead of null.
			return name == null || name.getDisplayText() == null ? "" : name.getDisplayText(); //$NON-NLS-1$
		}

		@Override
		public Object getParent(Object o) {
			return null;
		}
	};

	private ExamAdapterManager() {
	}

	/** @return the adapter of the object to the type, or null if there is none (or the object is null) */
	public static Object getAdapter(Object object, Class<?> type) {
		if (object == null || type == null) {
			return null;
		}
		if (type.isInstance(object)) {
			return object;
		}
		Object result = null;
		if (object instanceof IAdaptable) {
			result = ((IAdaptable) object).getAdapter(type);
		}
		if (result == null) {
			result = Platform.getAdapterManager().getAdapter(object, type);
		}
		if (result == null) {
			// loadAdapter may activate the plug-in that contributes the factory, which the
			// getAdapter call above does not.
			result = Platform.getAdapterManager().loadAdapter(object, type.getName());
		}
		if (result == null && type == IWorkbenchAdapter.class
				&& (object instanceof ModelElementTO || object instanceof BrowserElementTO)) {
			result = ELEMENT_WORKBENCH_ADAPTER;
		}
		// Discards a result that is not of the requested type, so callers can cast without
		// checking.
		return type.isInstance(result) ? result : null;
	}
}
