/*
 * Decides whether a tabbed property section is shown for a selected object: the object is first
 * resolved to a model element, which then has to match a Java type or an element kind.
 */
package de.vw.exam.client.common.properties.filters;

import org.eclipse.jface.viewers.IFilter;

import de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Filter of a tabbed property section: accepts a selected object (an edit part, an adaptable or a model element)
 * whose model element has the filter's type or is of the filter's element kind.
 */
public class BasePropertyFilterTyped<T> implements IFilter {

	private final Class<T> type;
	private final ElementKind kind;

	public BasePropertyFilterTyped(Class<T> type, ElementKind kind) {
		this.type = type;
		this.kind = kind;
	}

	@Override
	public boolean select(Object toTest) {
		final ModelElementTO element = AbstractDetailsPropertySection.toModelElement(toTest);
		// Without a model element the object itself must be of the type, and the kind is not
		// checked; a null type or kind simply never matches.
		if (element == null) {
			return type != null && type.isInstance(toTest);
		}
		return (type != null && type.isInstance(element)) || (kind != null && kind == element.getType());
	}
}
