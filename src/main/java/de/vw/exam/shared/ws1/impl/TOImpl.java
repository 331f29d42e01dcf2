/*
 * Base of every transfer-object class here: subclasses name a feature as a string, and the helpers
 * look it up in the EClass, then unbox or cast the value with fixed defaults for null. It also
 * resolves proxies of the exam scheme locally, by id, against its own resources, and prints the
 * class name, hash and proxy URI in toString.
 */
package de.vw.exam.shared.ws1.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Shared base of all ws1 transfer-object implementations. The EClass is fixed at creation; all values live in
 * EMF's reflective (dynamic) storage, so notifications, containment and opposite references are handled by EMF.
 * The typed getters/setters of the subclasses go through {@link #get(String)} / {@link #set(String, Object)}.
 */
public class TOImpl extends MinimalEObjectImpl.Container.Dynamic {

	/** Scheme of the proxy URIs set by ExamProxy: such proxies name a server element by id and are never resolved. */
	public static final String EXAM_SCHEME = "exam";

	public TOImpl(final EClass eClass) {
		super(eClass);
	}

	/**
	 * The lookup runs by name on every call; a misspelt name fails at once with
	 * IllegalArgumentException naming both the feature and the EClass, instead of being ignored.
	 */
	private EStructuralFeature feature(final String name) {
		final EStructuralFeature f = eClass().getEStructuralFeature(name);
		if (f == null) {
			throw new IllegalArgumentException("No feature '" + name + "' in " + eClass().getName());
		}
		return f;
	}

	protected Object get(final String name) {
		return eGet(feature(name));
	}

	protected void set(final String name, final Object value) {
		eSet(feature(name), value);
	}

	@SuppressWarnings("unchecked")
	protected <T> EList<T> list(final String name) {
		// The cast is unchecked: the element type T is whatever the caller asks for and is never
		// compared with the feature's declared type.
		return (EList<T>) eGet(feature(name));
	}

	protected String str(final String name) {
		return (String) get(name);
	}

	protected boolean bool(final String name) {
		final Object v = get(name);
		// An unset or null value reads as false, while a stored non-Boolean value fails with
		// ClassCastException.
		return v != null && ((Boolean) v).booleanValue();
	}

	protected int integer(final String name) {
		final Object v = get(name);
		// Null maps to 0; for example, an unset nextLocalId makes createNextLocalId start counting
		// from 0.
		return v == null ? 0 : ((Integer) v).intValue();
	}

	/**
	 * Proxies with the {@code exam:/<EClass name>#<id>} URI set by ExamProxy: one that still carries its values (a
	 * server element fetched by the client) is used as it is. A bare one (loaded from a saved href) is resolved to
	 * the element with that id and a fitting EClass among the contents of this object's resource set (or resource),
	 * and stays a proxy when there is none.
	 */
	@Override
	public EObject eResolveProxy(final InternalEObject proxy) {
		final URI uri = proxy.eProxyURI();
		// Proxies with no URI or with any other scheme go through EMF's normal resolution.
		if (uri == null || !EXAM_SCHEME.equals(uri.scheme())) {
			return super.eResolveProxy(proxy);
		}
		final EStructuralFeature idFeature = proxy.eClass().getEStructuralFeature("id");
		// The proxy is returned unchanged when its EClass has no id feature, when it already
		// carries an id of its own, or when the URI has no fragment to search for.
		if (idFeature == null || proxy.eIsSet(idFeature) || uri.fragment() == null) {
			return proxy;
		}
		// The fragment is URI-decoded first, so an id written as "a%20b" matches a stored id of "a
		// b".
		final String id = URI.decode(uri.fragment());
		final Resource resource = eResource();
		// An object outside any resource has nowhere to search, so the proxy stays unresolved.
		if (resource == null) {
			return proxy;
		}
		// Walking a copy of the resource list means resources added to the set during the walk
		// cannot disturb the loop.
		final List<Resource> resources = resource.getResourceSet() == null ? Collections.singletonList(resource)
				: new ArrayList<>(resource.getResourceSet().getResources());
		for (final Resource r : resources) {
			for (final Iterator<EObject> it = r.getAllContents(); it.hasNext();) {
				final EObject o = it.next();
				// A match must be a different object that is not a proxy, whose EClass is the
				// proxy's EClass or a subtype of it, and whose id equals the decoded one. The
				// first match in resource order wins, so duplicate ids resolve to the earliest one
				// found.
				if (o != proxy && !o.eIsProxy() && proxy.eClass().isSuperTypeOf(o.eClass()) && id.equals(o.eGet(idFeature))) {
					return o;
				}
			}
		}
		return proxy;
	}

	@Override
	public String toString() {
		// Built only from the EClass name, the hash code and the proxy URI, so no feature values
		// are read.
		final StringBuilder sb = new StringBuilder(eClass().getName()).append('@').append(Integer.toHexString(hashCode()));
		if (eIsProxy()) {
			sb.append(" (proxy ").append(eProxyURI()).append(')');
		}
		return sb.toString();
	}
}
