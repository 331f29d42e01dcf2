/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.core.util): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.core.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;

/** Helpers on notation views. */
public final class ViewUtil {

	/** Index meaning "at the end". */
	public static final int APPEND = -1;

	private ViewUtil() {
	}

	/** The semantic element of the view (proxies resolved), or null. */
	public static EObject resolveSemanticElement(View view) {
		if (view == null) {
			return null;
		}
		EObject element = view.getElement();
		if (element != null && element.eIsProxy()) {
			element = EcoreUtil.resolve(element, view);
			if (element.eIsProxy()) {
				return null;
			}
		}
		return element;
	}

	/** The view containing the given one, or null. */
	public static View getContainerView(View view) {
		if (view == null) {
			return null;
		}
		EObject container = view.eContainer();
		return container instanceof View ? (View) container : null;
	}

	/** The first child (persisted or transient) whose type is the semantic hint, or null. */
	public static View getChildBySemanticHint(View parent, String semanticHint) {
		if (parent == null || semanticHint == null) {
			return null;
		}
		for (Object child : parent.getChildren()) {
			if (child instanceof View && semanticHint.equals(((View) child).getType())) {
				return (View) child;
			}
		}
		return null;
	}

	/**
	 * Inserts the child at the index (APPEND or out of range: at the end) among the persisted or transient children. A
	 * persisted child first persists the container's transient children (in their order), so the children keep theirs.
	 */
	@SuppressWarnings("unchecked")
	public static void insertChildView(View containerView, View childView, int index, boolean persisted) {
		if (containerView == null || childView == null) {
			return;
		}
		if (persisted && !containerView.getTransientChildren().contains(childView)) {
			containerView.getPersistedChildren().addAll(new ArrayList<Object>(containerView.getTransientChildren()));
		}
		EList<Object> list = persisted ? containerView.getPersistedChildren() : containerView.getTransientChildren();
		if (list.contains(childView)) {
			repositionChildAt(containerView, childView, index);
			return;
		}
		if (index < 0 || index >= list.size()) {
			list.add(childView);
		} else {
			list.add(index, childView);
		}
	}

	/** Moves a child of the parent to the index in its list (clamped to the list). */
	@SuppressWarnings("unchecked")
	public static void repositionChildAt(View parent, View child, int index) {
		if (parent == null || child == null) {
			return;
		}
		EList<Object> list = parent.getPersistedChildren().contains(child) ? parent.getPersistedChildren()
				: parent.getTransientChildren();
		int from = list.indexOf(child);
		if (from < 0) {
			return;
		}
		int to = index < 0 || index >= list.size() ? list.size() - 1 : index;
		if (to != from) {
			list.move(to, from);
		}
	}

	/** Deletes the view: the edges attached to it or to its descendants first, then the view itself. */
	public static void destroy(View view) {
		if (view == null) {
			return;
		}
		List<View> views = new ArrayList<>();
		views.add(view);
		for (TreeIterator<EObject> it = view.eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof View) {
				views.add((View) o);
			}
		}
		List<Edge> edges = new ArrayList<>();
		for (View v : views) {
			for (Object e : v.getSourceEdges()) {
				if (!edges.contains(e) && e != view) {
					edges.add((Edge) e);
				}
			}
			for (Object e : v.getTargetEdges()) {
				if (!edges.contains(e) && e != view) {
					edges.add((Edge) e);
				}
			}
		}
		for (Edge edge : edges) {
			destroy(edge);
		}
		if (view instanceof Edge) {
			((Edge) view).setSource(null);
			((Edge) view).setTarget(null);
		}
		EcoreUtil.remove(view);
	}
}
