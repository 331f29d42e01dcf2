/*
 * Keeps a text as an ordered list of fragments in feature "fragments" and derives its display text
 * by joining the fragments' own display texts in list order.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import org.eclipse.emf.common.util.EList;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link ExpandedReferencingStringTO}; values are kept in EMF's reflective storage. */
public class ExpandedReferencingStringTOImpl extends TOImpl implements ExpandedReferencingStringTO {

	public ExpandedReferencingStringTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public String getDisplayText() {
		final StringBuilder sb = new StringBuilder();
		for (final TextFragmentTO f : getFragments()) {
			// Null fragments and fragments without display text are skipped, so the result is ""
			// for an empty list and never null; fragments "a", null and "b" give "ab".
			if (f != null && f.getDisplayText() != null) {
				sb.append(f.getDisplayText());
			}
		}
		return sb.toString();
	}

	@Override
	public EList<TextFragmentTO> getFragments() {
		return list("fragments");
	}
}
