/*
 * Converts between three forms of referencing text: database text with ${id} markers, fragment
 * lists (plain fragments and TextReferenceTO references) held in ExpandedReferencingStringTO or
 * ExamExpressionTO, and display text with the offsets of its references. References are built and
 * read through EMF features looked up by name, so a feature the model lacks is simply not set. For
 * database text, reference data comes from fragments the caller already has, else from the
 * connected server, else from the id itself. The insert and split methods work on copies of the
 * expression's fragments and leave the given expression unchanged.
 */
package de.vw.exam.client.common.ui.id.text;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

/**
 * Conversions of texts with typed references (ids of model elements).
 * <ul>
 * <li>Database text: the stored form; a reference reads {@code ${id}} (see {@link NameUtil#getDatabaseText}).</li>
 * <li>Referencing string ({@link ExpandedReferencingStringTO}): fragments, plain text or references
 * ({@link TextReferenceTO} with the referenced id, display text, tool tip and visibility).</li>
 * <li>Display text: what the user sees, references shown by their display text; segments/ranges say which
 * characters are references.</li>
 * </ul>
 * Offsets given to the insert methods are display-text offsets; an offset inside a reference inserts after it.
 */
public final class TypedIdUtil {

	/** Database form of a reference: {@code ${id}}. */
	public static final Pattern DB_REFERENCE = Pattern.compile("\\$\\{([^}]*)\\}"); //$NON-NLS-1$

	/**
	 * Feature names used reflectively on the EMF classes; they must match the model's feature
	 * names, or the values are silently skipped.
	 */
	private static final String FEATURE_REFERENCED_ID = "referencedId"; //$NON-NLS-1$
	private static final String FEATURE_DISPLAY_TEXT = "displayText"; //$NON-NLS-1$
	private static final String FEATURE_TOOLTIP = "tooltip"; //$NON-NLS-1$
	private static final String FEATURE_VISIBLE = "visible"; //$NON-NLS-1$
	private static final String LINK_SEPARATOR = ", "; //$NON-NLS-1$

	private TypedIdUtil() {
	}

	// ----- creation -------------------------------------------------------------------------------------------

	/** @return a new reference fragment */
	public static TextReferenceTO createReference(String id, String displayText, String tooltip, boolean visible) {
		// The class is created from the package's classifier by name; displayText has a setter,
		// and the other values go through set.
		final EClass eClass = (EClass) TypesMeta.PACKAGE.getEClassifier("TextReferenceTO"); //$NON-NLS-1$
		final TextReferenceTO reference = (TextReferenceTO) EcoreUtil.create(eClass);
		set(reference, FEATURE_REFERENCED_ID, id);
		reference.setDisplayText(displayText == null ? "" : displayText); //$NON-NLS-1$
		set(reference, FEATURE_TOOLTIP, tooltip);
		set(reference, FEATURE_VISIBLE, Boolean.valueOf(visible));
		return reference;
	}

	/** @return the id a reference fragment refers to (null if none) */
	public static String getReferencedId(TextFragmentTO fragment) {
		if (!(fragment instanceof TextReferenceTO)) {
			return null;
		}
		// The id is read through its feature, so a reference class without that feature gives
		// null; any value is returned in its string form.
		final EStructuralFeature feature = fragment.eClass().getEStructuralFeature(FEATURE_REFERENCED_ID);
		final Object id = feature == null ? null : fragment.eGet(feature);
		return id == null ? null : id.toString();
	}

	private static void set(EObject object, String featureName, Object value) {
		final EStructuralFeature feature = object.eClass().getEStructuralFeature(featureName);
		// Unknown features are ignored rather than failing.
		if (feature != null) {
			object.eSet(feature, value);
		}
	}

	private static ExpandedReferencingStringTO newString() {
		final EClass eClass = (EClass) TypesMeta.PACKAGE.getEClassifier("ExpandedReferencingStringTO"); //$NON-NLS-1$
		return (ExpandedReferencingStringTO) EcoreUtil.create(eClass);
	}

	private static String nameOf(Object element) {
		NameTO name = null;
		if (element instanceof ModelElementTO) {
			name = ((ModelElementTO) element).getName();
		} else if (element instanceof BrowserElementTO) {
			name = ((BrowserElementTO) element).getName();
		}
		// A missing name gives an empty display text.
		return name == null || name.getDisplayText() == null ? "" : name.getDisplayText(); //$NON-NLS-1$
	}

	/** @return a reference fragment to the model element (null for null) */
	public static TextReferenceTO createReference(ModelElementTO element) {
		// The id serves as both the referenced id and the tooltip.
		return element == null ? null
				: createReference(element.getId(), nameOf(element), element.getId(), element.isVisible());
	}

	/** @return a referencing string holding one reference to the element (empty for null) */
	public static ExpandedReferencingStringTO createElementLink(BrowserElementTO element) {
		final ExpandedReferencingStringTO result = newString();
		if (element != null) {
			// Visibility comes from the element only when it is a ModelElementTO; otherwise the
			// reference is visible.
			final boolean visible = !(element instanceof ModelElementTO) || ((ModelElementTO) element).isVisible();
			result.getFragments().add(createReference(element.getId(), nameOf(element), element.getId(), visible));
		}
		return result;
	}

	// ----- database text ----------------------------------------------------------------------------------------

	/**
	 * Converts database text into a referencing string. A {@code ${id}} becomes a reference; its display text,
	 * tool tip and visibility come from the reference to the same id among the known fragments (if any), else from
	 * the element the connected server finds by the id, else the id is shown.
	 *
	 * @param dbText the database text (null: empty)
	 * @param knownFragments fragments that may hold the references (null: none)
	 * @param copy whether known references are copied (true) or moved into the result (false)
	 */
	public static ExpandedReferencingStringTO convertDbTextToRefString(String dbText,
			EList<TextFragmentTO> knownFragments, boolean copy) {
		final ExpandedReferencingStringTO result = newString();
		final String text = dbText == null ? "" : dbText; //$NON-NLS-1$
		final Matcher matcher = DB_REFERENCE.matcher(text);
		int pos = 0;
		// Text between matches becomes plain fragments: "a ${X} b" gives plain "a ", a reference
		// for X, and plain " b"; two adjacent markers give two references with nothing between
		// them.
		while (matcher.find()) {
			if (matcher.start() > pos) {
				result.getFragments().add(NameUtil.createTextPlainTO(text.substring(pos, matcher.start())));
			}
			final String id = matcher.group(1);
			TextReferenceTO known = null;
			if (knownFragments != null) {
				// The first fragment with the same id wins; getReferencedId is null for plain
				// fragments, so they never match.
				for (final TextFragmentTO fragment : knownFragments) {
					if (id.equals(getReferencedId(fragment))) {
						known = (TextReferenceTO) fragment;
						break;
					}
				}
			}
			if (known == null) {
				result.getFragments().add(serverReference(id));
			} else {
				// With copy set to false, the known fragment object itself goes into the result.
				result.getFragments().add(copy ? EcoreUtil.copy(known) : known);
			}
			// pos moves past the whole marker, so its characters never appear as plain text.
			pos = matcher.end();
		}
		if (pos < text.length()) {
			result.getFragments().add(NameUtil.createTextPlainTO(text.substring(pos)));
		}
		return result;
	}

	/**
	 * Converts database text into a referencing string; references are looked up in the context, which may be a
	 * list of fragments, a referencing string or null. Known references are copied.
	 */
	@SuppressWarnings("unchecked")
	public static ExpandedReferencingStringTO convertDbTextToRefString(String dbText, Object context) {
		EList<TextFragmentTO> known = null;
		// Any other context type, null included, means no known references.
		if (context instanceof ExpandedReferencingStringTO) {
			known = ((ExpandedReferencingStringTO) context).getFragments();
		} else if (context instanceof EList) {
			known = (EList<TextFragmentTO>) context;
		}
		return convertDbTextToRefString(dbText, known, true);
	}

	/** @return a reference to the element the connected server finds by the id; else one showing the id */
	private static TextFragmentTO serverReference(String id) {
		final ExamServer server = ExamServerRepo.INSTANCE.get();
		try {
			// No connected server, an element that is not found, or any remote or runtime failure
			// all end in the fallback below.
			final BrowserElementTO element = server == null ? null : server.modeler().findById(id);
			if (element != null) {
				return createElementLink(element).getFragments().get(0);
			}
		} catch (RemoteException | ExamException | RuntimeException e) {
			// unknown to the server: the id stands for itself
		}
		// The id stands in as display text and tooltip, and the reference is visible.
		return createReference(id, id, id, true);
	}

	/** @return a new expression holding copies of the string's fragments (an empty one for null) */
	public static ExamExpressionTO convertToExamExpressionTO(ExpandedReferencingStringTO string) {
		final ExamExpressionTO result = TypesMeta.FACTORY.createExamExpressionTO();
		if (string != null) {
			// Copies, so the expression and the string share no fragment objects.
			result.getFragments().addAll(EcoreUtil.copyAll(string.getFragments()));
		}
		return result;
	}

	/** @return whether both strings have the same database and display text (two nulls are equal) */
	public static boolean equals(ExpandedReferencingStringTO first, ExpandedReferencingStringTO second) {
		if (first == null || second == null) {
			return first == second;
		}
		// Both the database text and the display text must match; neither alone decides.
		return Objects.equals(NameUtil.getDatabaseText(first), NameUtil.getDatabaseText(second))
				&& Objects.equals(first.getDisplayText(), second.getDisplayText());
	}

	// ----- display text -----------------------------------------------------------------------------------------

	/** @return the segments of the display text (plain / reference), offsets counted from {@code offset} */
	public static List<TextSegment> convertDisplayTextToSegments(ExpandedReferencingStringTO string, int offset) {
		final List<TextSegment> result = new ArrayList<>();
		if (string == null) {
			return result;
		}
		int pos = offset;
		// Empty fragments are left out and do not move pos: plain "ab", an empty fragment and
		// reference "Foo" from offset 10 give segments at 10 ("ab", plain) and 12 ("Foo",
		// reference).
		for (final TextFragmentTO fragment : string.getFragments()) {
			final String text = fragment.getDisplayText() == null ? "" : fragment.getDisplayText(); //$NON-NLS-1$
			if (!text.isEmpty()) {
				result.add(new TextSegment(pos, text, fragment instanceof TextReferenceTO));
				pos += text.length();
			}
		}
		return result;
	}

	/** @return the name as one plain segment at {@code offset} (none for an empty name) */
	public static List<TextSegment> convertDisplayTextToSegments(NameTO name, int offset) {
		final List<TextSegment> result = new ArrayList<>();
		// The whole name becomes one segment that is not flagged as a reference.
		if (name != null && name.getDisplayText() != null && !name.getDisplayText().isEmpty()) {
			result.add(new TextSegment(offset, name.getDisplayText(), false));
		}
		return result;
	}

	/** @return the style ranges of the expression's references, offsets counted from {@code offset} */
	public static List<BaseTypedIdStyleRange> convertDisplayTextToRanges(ExamExpressionTO expression, int offset) {
		final List<BaseTypedIdStyleRange> result = new ArrayList<>();
		if (expression == null) {
			return result;
		}
		int pos = offset;
		for (final TextFragmentTO fragment : expression.getFragments()) {
			final String text = fragment.getDisplayText() == null ? "" : fragment.getDisplayText(); //$NON-NLS-1$
			// Every fragment advances pos, but only non-empty references give ranges: plain "ab"
			// then reference "Foo" at offset 0 give one range at 2 of length 3, carrying the id,
			// tooltip and visibility.
			if (fragment instanceof TextReferenceTO && !text.isEmpty()) {
				final BaseTypedIdStyleRange range = new BaseTypedIdStyleRange(pos, text.length(),
						getReferencedId(fragment));
				range.setTooltip(((TextReferenceTO) fragment).getTooltip());
				range.setVisibleElement(((TextReferenceTO) fragment).isVisible());
				result.add(range);
			}
			pos += text.length();
		}
		return result;
	}

	// ----- insertion ----------------------------------------------------------------------------------------------

	/** @return a copy of the expression with the values inserted as plain text (separated by ", ") at the offset */
	public static ExamExpressionTO insertArgumentValueInExpression(int offset, ExamExpressionTO expression,
			ArrayList<String> values) {
		final List<TextFragmentTO> inserted = new ArrayList<>();
		// All values become one plain fragment joined by ", "; with no values the result is just a
		// copy of the expression.
		if (values != null && !values.isEmpty()) {
			inserted.add(NameUtil.createTextPlainTO(String.join(LINK_SEPARATOR, values)));
		}
		return insert(offset, expression, inserted);
	}

	/** @return a copy of the expression with calls of the elements ({@code name()}, separated by ", ") inserted */
	public static ExamExpressionTO insertOperationCallLinksInExpression(int offset, ExamExpressionTO expression,
			List<ModelElementTO> elements) {
		// Each element becomes a reference followed by plain "()", with ", " before every element
		// but the first.
		return insert(offset, expression, links(elements, "", "()")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return a copy of the expression with references to the elements (separated by ", ") inserted */
	public static ExamExpressionTO insertPlainLinksInExpression(int offset, ExamExpressionTO expression,
			List<ModelElementTO> elements) {
		return insert(offset, expression, links(elements, "", "")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return a copy of the expression with quoted references to the elements (separated by ", ") inserted */
	public static ExamExpressionTO insertQuotedLinksInExpression(int offset, ExamExpressionTO expression,
			List<ModelElementTO> elements, String quote) {
		final String q = quote == null ? "" : quote; //$NON-NLS-1$
		return insert(offset, expression, links(elements, q, q));
	}

	private static List<TextFragmentTO> links(List<ModelElementTO> elements, String before, String after) {
		final List<TextFragmentTO> result = new ArrayList<>();
		// A null list gives no fragments, so the insert returns a plain copy.
		if (elements == null) {
			return result;
		}
		boolean first = true;
		for (final ModelElementTO element : elements) {
			if (element == null) {
				continue;
			}
			// The separator and the opening quote form one plain fragment. With quote ' and
			// elements A and B the result is "'", ref A, "'", ", '", ref B, "'", which reads 'A',
			// 'B'. Null elements are skipped and do not count as first.
			final String prefix = (first ? "" : LINK_SEPARATOR) + before; //$NON-NLS-1$
			if (!prefix.isEmpty()) {
				result.add(NameUtil.createTextPlainTO(prefix));
			}
			result.add(createReference(element));
			if (!after.isEmpty()) {
				result.add(NameUtil.createTextPlainTO(after));
			}
			first = false;
		}
		return result;
	}

	/**
	 * A copy of the expression with the fragments inserted at the display offset (after a reference it hits); with
	 * nothing to insert, the copy has the fragments of the expression.
	 */
	private static ExamExpressionTO insert(int offset, ExamExpressionTO expression,
			Collection<TextFragmentTO> inserted) {
		final ExamExpressionTO result = TypesMeta.FACTORY.createExamExpressionTO();
		// The expression's fragments are copied, so the given expression is never changed; the
		// inserted fragments are added as they are.
		final List<TextFragmentTO> source = expression == null ? Collections.emptyList()
				: EcoreUtil.copyAll(expression.getFragments()).stream().map(TextFragmentTO.class::cast).toList();
		// A negative offset counts as 0.
		final int target = Math.max(0, offset);
		int pos = 0;
		boolean done = false;
		for (final TextFragmentTO fragment : source) {
			final String text = fragment.getDisplayText() == null ? "" : fragment.getDisplayText(); //$NON-NLS-1$
			final int end = pos + text.length();
			// The first fragment whose end reaches the target takes the insert; later fragments
			// are copied through unchanged.
			if (!done && target <= end) {
				// At a fragment's start, the insert goes before it.
				if (target == pos) {
					result.getFragments().addAll(inserted);
					result.getFragments().add(fragment);
				} else if (fragment instanceof TextReferenceTO || target == end || inserted.isEmpty()) {
					// Inside a reference, at a fragment's end, or with nothing to insert, the
					// insert goes after the fragment, so references are never split. With plain
					// "ab" then reference "Foo": offset 2 inserts between them, and offset 3
					// inserts after "Foo".
					result.getFragments().add(fragment);
					result.getFragments().addAll(inserted);
				} else {
					// Inside plain text the fragment is cut into two new plain fragments made from
					// the text alone: offset 1 in "ab" gives "a", the insert, "b".
					result.getFragments().add(NameUtil.createTextPlainTO(text.substring(0, target - pos)));
					result.getFragments().addAll(inserted);
					result.getFragments().add(NameUtil.createTextPlainTO(text.substring(target - pos)));
				}
				done = true;
			} else {
				result.getFragments().add(fragment);
			}
			pos = end;
		}
		// An offset past the display text appends at the end.
		if (!done) {
			result.getFragments().addAll(inserted);
		}
		return result;
	}

	// ----- splitting ----------------------------------------------------------------------------------------------

	/**
	 * Splits the expression at the matches of the pattern in its plain text (references are never split), like
	 * {@link String#split(String)} but keeping trailing empty parts. A null expression gives an empty list.
	 */
	public static List<ExamExpressionTO> split(Pattern pattern, ExamExpressionTO expression) {
		final List<ExamExpressionTO> result = new ArrayList<>();
		if (expression == null) {
			return result;
		}
		ExamExpressionTO current = TypesMeta.FACTORY.createExamExpressionTO();
		for (final TextFragmentTO fragment : expression.getFragments()) {
			// References go into the current part whole, as copies, and are never tested against
			// the pattern.
			if (fragment instanceof TextReferenceTO) {
				current.getFragments().add(EcoreUtil.copy(fragment));
				continue;
			}
			final String text = fragment.getDisplayText() == null ? "" : fragment.getDisplayText(); //$NON-NLS-1$
			final Matcher matcher = pattern.matcher(text);
			int pos = 0;
			// Each match closes the current part even when it is empty, so a match at the start,
			// or two matches in a row, give empty parts.
			while (matcher.find()) {
				if (matcher.start() > pos) {
					current.getFragments().add(NameUtil.createTextPlainTO(text.substring(pos, matcher.start())));
				}
				result.add(current);
				current = TypesMeta.FACTORY.createExamExpressionTO();
				pos = matcher.end();
			}
			if (pos < text.length()) {
				current.getFragments().add(NameUtil.createTextPlainTO(text.substring(pos)));
			}
		}
		// The last part is always added: pattern "," on plain "a," then reference R gives the
		// parts "a" and R, "a," alone gives "a" and an empty part, and no match gives one part.
		result.add(current);
		return result;
	}
}
