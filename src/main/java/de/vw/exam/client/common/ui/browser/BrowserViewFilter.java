/*
 * Decides for each tree element whether the model browser shows it, by comparing the element's
 * kind with a mutable set of hidden kinds that callers fill through the getter.
 */
package de.vw.exam.client.common.ui.browser;

import java.util.EnumSet;
import java.util.Set;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Filter of the model browser tree: hides model elements whose kind is in the type filter (an exclusion list,
 * empty by default); everything else is shown.
 */
public class BrowserViewFilter extends ViewerFilter {

	/**
	 * The set is handed out by reference, so callers' changes take effect once the viewer filters
	 * again, e.g. on its next refresh.
	 */
	private final Set<ElementKind> typeFilter = EnumSet.noneOf(ElementKind.class);

	/** @return the kinds to hide (modifiable) */
	public Set<ElementKind> getTypeFilter() {
		return typeFilter;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof ModelElementTO) {
			final ElementKind kind = ((ModelElementTO) element).getType();
			// Elements with no kind always pass, and so does anything that is not a
			// ModelElementTO.
			return kind == null || !typeFilter.contains(kind);
		}
		return true;
	}
}
