/*
 * Turns detached server elements into EMF proxies by giving each a proxy URI built from its EClass
 * name and id, so that saving writes a reference instead of the object. setProxyURI walks the
 * element and its whole containment tree, while mark handles one object and skips anything without
 * a usable id.
 */
package de.vw.exam.shared.ecore.data;

import java.util.Iterator;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;

/**
 * Marks server elements that a diagram refers to but does not contain. Such an element, fetched from the server
 * and held in no resource, gets the proxy URI {@code exam:/<EClass name>#<id>}: a saved diagram then refers to it
 * by id (href) instead of failing on a dangling reference. The element keeps all its values; ws1 objects never try
 * to resolve such a proxy.
 */
public class ExamProxy {

	/**
	 * Sets the proxy URI on an element with an id that is in no resource, and on the elements with an id it
	 * contains (e.g. the arguments of an operation); does nothing for null or an element held by a resource.
	 */
	public static void setProxyURI(final EObject element) {
		// An element held by a resource is skipped together with all of its contents.
		if (element == null || element.eResource() != null) {
			return;
		}
		mark(element);
		// eAllContents covers the full containment tree, not only direct children, so nested items
		// are marked as well.
		for (final Iterator<EObject> it = element.eAllContents(); it.hasNext();) {
			mark(it.next());
		}
	}

	private static void mark(final EObject element) {
		// Only InternalEObject offers eSetProxyURI, and an element that is already a proxy keeps
		// its existing URI.
		if (!(element instanceof InternalEObject) || element.eIsProxy()) {
			return;
		}
		// The id is found by feature name, so any EClass with an "id" feature qualifies; an EClass
		// without one, or a null or empty id, is skipped.
		final EStructuralFeature idFeature = element.eClass().getEStructuralFeature("id");
		final Object id = idFeature == null ? null : element.eGet(idFeature);
		if (id == null || id.toString().isEmpty()) {
			return;
		}
		// For example, an element of EClass X with id 42 gets exam:/X#42; encodeFragment escapes
		// characters that a fragment may not contain.
		final URI uri = URI.createHierarchicalURI("exam", null, null, new String[] { element.eClass().getName() }, null,
				URI.encodeFragment(id.toString(), false));
		((InternalEObject) element).eSetProxyURI(uri);
	}
}
