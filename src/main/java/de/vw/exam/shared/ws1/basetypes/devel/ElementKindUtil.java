/*
 * Fills, in a static block, a table from each element kind to the kinds that can hold it in the
 * browser tree. getShownTypesTO answers which kinds the browser must show by closing a requested
 * set over that table. The recursive add follows parent links and stops at kinds already
 * collected, so the self-references in the table cannot loop forever. The public sets are
 * unmodifiable, and the private table is only written during class initialization.
 */
package de.vw.exam.shared.ws1.basetypes.devel;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/** Sets of element kinds used to filter the model browser. */
public class ElementKindUtil {

	/** Every element kind. */
	public static final Set<ElementKind> ELEMENT_ALL = Collections.unmodifiableSet(EnumSet.allOf(ElementKind.class));

	/** Kinds of elements a flow (sequence) diagram may refer to in its expressions and argument values. */
	public static final Set<ElementKind> ELEMENTS_VALID_IN_FLOWDIAGRAM = Collections.unmodifiableSet(EnumSet.of(
			ElementKind.ARGUMENT, ElementKind.EVENT, ElementKind.PARAMETER_CLASS, ElementKind.MAPPING_CLASS,
			ElementKind.IMPLEMENTATION_CLASS, ElementKind.INTERFACE, ElementKind.OPERATION_IMPLEMENTATION));

	/** Kinds that may hold elements of a kind in the browser tree. */
	private static final Map<ElementKind, Set<ElementKind>> PARENTS = new EnumMap<>(ElementKind.class);

	static {
		// Every kind first gets the three folder kinds as parents; the entries below then override
		// particular kinds.
		final Set<ElementKind> folders = EnumSet.of(ElementKind.PACKAGE, ElementKind.LIBRARY, ElementKind.TEST_LOGIC);
		final Set<ElementKind> classes = EnumSet.of(ElementKind.IMPLEMENTATION_CLASS, ElementKind.INTERFACE,
				ElementKind.MAPPING_CLASS, ElementKind.PARAMETER_CLASS, ElementKind.EVENT);
		for (final ElementKind kind : ElementKind.values()) {
			PARENTS.put(kind, folders);
		}
		// LIBRARY has no parents, which makes it a root; PACKAGE and TEST_LOGIC keep the folder
		// default and so list themselves and LIBRARY.
		PARENTS.put(ElementKind.LIBRARY, EnumSet.noneOf(ElementKind.class));
		// Operations sit under the class-like kinds, not directly under folders.
		PARENTS.put(ElementKind.OPERATION_IMPLEMENTATION, classes);
		final Set<ElementKind> argumentHolders = EnumSet.of(ElementKind.OPERATION_IMPLEMENTATION, ElementKind.TEST_SEQUENCE,
				ElementKind.TEST_ACTIVITY, ElementKind.LEGACY_TEST_CASE, ElementKind.LEGACY_ADMIN_CASE, ElementKind.SEQUENCE_DIAGRAM);
		// Arguments may hang under operations, any test flow kind or a sequence diagram.
		PARENTS.put(ElementKind.ARGUMENT, argumentHolders);
		// Sequence diagrams sit under test sequences or operations.
		PARENTS.put(ElementKind.SEQUENCE_DIAGRAM, EnumSet.of(ElementKind.TEST_SEQUENCE, ElementKind.OPERATION_IMPLEMENTATION));
	}

	/**
	 * The kinds the browser must show so that elements of the given kinds can be reached: the kinds themselves and,
	 * transitively, every kind that may hold them. Returns a new, modifiable set.
	 */
	public static Set<ElementKind> getShownTypesTO(final Set<ElementKind> kinds) {
		// EnumSet keeps the result in declaration order; null input or null entries add nothing.
		final Set<ElementKind> result = EnumSet.noneOf(ElementKind.class);
		if (kinds != null) {
			for (final ElementKind kind : kinds) {
				add(kind, result);
			}
		}
		return result;
	}

	private static void add(final ElementKind kind, final Set<ElementKind> result) {
		// add returns false for a kind already present, which avoids duplicates and ends the
		// recursion on cycles such as PACKAGE listing itself. PARENTS.get is never null, because
		// the static block puts every kind. For example, {ARGUMENT} pulls in
		// OPERATION_IMPLEMENTATION, the class kinds, TEST_SEQUENCE, TEST_ACTIVITY, both legacy
		// kinds, SEQUENCE_DIAGRAM and all three folder kinds.
		if (kind != null && result.add(kind)) {
			for (final ElementKind parent : PARENTS.get(kind)) {
				add(parent, result);
			}
		}
	}
}
