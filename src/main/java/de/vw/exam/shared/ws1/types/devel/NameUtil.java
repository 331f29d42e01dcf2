/*
 * Builds names and referencing strings from Java strings and turns referencing strings back into
 * their stored text. All creation goes through TypesMeta's factory; simple names and generic
 * referencing strings are made reflectively, by feature or class name. The string overload of
 * getDatabaseText joins the fragment overload's results in list order, so the two must be read
 * together.
 */
package de.vw.exam.shared.ws1.types.devel;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;

import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

/**
 * Creation and conversion of names and referencing strings.
 * <p>
 * Database text: the stored form of a referencing string. Plain fragments give their text unchanged; a reference
 * fragment gives {@code ${<referenced id>}} (its display text if it names no id).
 */
public class NameUtil {

	/**
	 * Markers wrapped around a referenced id. For example, the fragments plain "a = ", reference
	 * with id x7 and plain "+1" give "a = ${x7}+1".
	 */
	private static final String REF_START = "${";
	private static final String REF_END = "}";

	/** A deep copy of the expression (fragments included); null for null. */
	public static ExamExpressionTO copy(final ExamExpressionTO expression) {
		// EcoreUtil.copy copies contained objects too, so the fragments of the copy are new
		// objects, not shared with the original.
		return expression == null ? null : EcoreUtil.copy(expression);
	}

	public static SimpleNameTO createSimpleNameTO(final String displayText) {
		final SimpleNameTO name = TypesMeta.FACTORY.createSimpleNameTO();
		// displayText is set reflectively by feature name because SimpleNameTO shows no typed
		// setter for it.
		name.eSet(name.eClass().getEStructuralFeature("displayText"), displayText);
		return name;
	}

	/** A referencing string holding the text as one plain fragment. */
	public static ExpandedReferencingStringTO createSimpleStringTO(final String text) {
		// TypesFactory has no create method for ExpandedReferencingStringTO, so its EClass is
		// fetched by name and created generically.
		final EClass eClass = (EClass) TypesMeta.PACKAGE.getEClassifier("ExpandedReferencingStringTO");
		final ExpandedReferencingStringTO result = (ExpandedReferencingStringTO) TypesMeta.FACTORY.create(eClass);
		result.getFragments().add(createTextPlainTO(text));
		return result;
	}

	public static TextPlainTO createTextPlainTO(final String text) {
		final TextPlainTO fragment = TypesMeta.FACTORY.createTextPlainTO();
		// Null input is stored as an empty string, so fragments made here never carry a null
		// display text.
		fragment.setDisplayText(text == null ? "" : text);
		return fragment;
	}

	/** The database text of all fragments joined; null for null. */
	public static String getDatabaseText(final ExpandedReferencingStringTO string) {
		if (string == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder();
		for (final TextFragmentTO fragment : string.getFragments()) {
			final String text = getDatabaseText(fragment);
			// Only a null fragment yields null, so a null list entry adds nothing, while an
			// empty-text fragment adds an empty string.
			if (text != null) {
				sb.append(text);
			}
		}
		return sb.toString();
	}

	/** The database text of one fragment; null for null. */
	public static String getDatabaseText(final TextFragmentTO fragment) {
		if (fragment == null) {
			return null;
		}
		if (fragment instanceof TextReferenceTO) {
			// referencedId is read reflectively by name; a reference fragment whose id is null or
			// empty falls through to its display text.
			final Object id = fragment.eGet(fragment.eClass().getEStructuralFeature("referencedId"));
			// An empty id counts as no id; going through toString keeps the check independent of
			// the id's type.
			if (id != null && !id.toString().isEmpty()) {
				return REF_START + id + REF_END;
			}
		}
		// Plain fragments and references without an id give their display text, with null turned
		// into an empty string.
		return fragment.getDisplayText() == null ? "" : fragment.getDisplayText();
	}
}
