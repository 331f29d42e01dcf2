/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.ui.services.parser;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;

/** Hint for the parser service: a model element plus a parser hint string (answered for {@code String.class}). */
public class ParserHintAdapter extends EObjectAdapter {

	private final String hint;

	public ParserHintAdapter(EObject element, String hint) {
		super(element);
		this.hint = hint;
	}

	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) {
		if (String.class.equals(adapter)) {
			return (T) hint;
		}
		return super.getAdapter(adapter);
	}
}
