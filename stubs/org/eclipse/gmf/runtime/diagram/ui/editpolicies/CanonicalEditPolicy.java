/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Keeps the child views of the host's view in line with the host's semantic children
 * ({@link #getSemanticChildrenList()}): on activation and whenever a feature of
 * {@link #getFeaturesToSynchronize()} of the semantic host changes, views are created for children without one
 * and views whose element is gone (or no longer a child) are deleted.
 */
public abstract class CanonicalEditPolicy extends org.eclipse.gef.editpolicies.AbstractEditPolicy {
	private static final Map<EObject, List<CanonicalEditPolicy>> REGISTRY = new HashMap<>();

	private EObject semanticHost;
	private boolean refreshing;
	private final AdapterImpl semanticListener = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification msg) {
			if (!msg.isTouch() && isActive()) {
				handleNotificationEvent(msg);
			}
		}

		@Override
		public void setTarget(org.eclipse.emf.common.notify.Notifier newTarget) {
		}

		@Override
		public void unsetTarget(org.eclipse.emf.common.notify.Notifier oldTarget) {
		}
	};

	public CanonicalEditPolicy() {
		super();
	}

	/** The active canonical policies registered for the element. */
	public static List getRegisteredEditPolicies(EObject element) {
		synchronized (REGISTRY) {
			List<CanonicalEditPolicy> list = REGISTRY.get(element);
			return list == null ? new ArrayList() : new ArrayList(list);
		}
	}

	protected abstract List getSemanticChildrenList();

	/** The features of the semantic host whose changes trigger a refresh (empty: every containment change). */
	protected Set getFeaturesToSynchronize() {
		return new HashSet();
	}

	protected EObject getSemanticHost() {
		if (semanticHost != null) {
			return semanticHost;
		}
		return getHost() instanceof IGraphicalEditPart ? ((IGraphicalEditPart) getHost()).resolveSemanticElement() : null;
	}

	protected View getHostView() {
		return getHost() instanceof IGraphicalEditPart ? ((IGraphicalEditPart) getHost()).getNotationView() : null;
	}

	@Override
	public void activate() {
		super.activate();
		semanticHost = getSemanticHost();
		if (semanticHost != null) {
			synchronized (REGISTRY) {
				List<CanonicalEditPolicy> list = REGISTRY.computeIfAbsent(semanticHost, k -> new ArrayList<>());
				if (!list.contains(this)) {
					list.add(this);
				}
			}
			if (!semanticHost.eAdapters().contains(semanticListener)) {
				semanticHost.eAdapters().add(semanticListener);
			}
		}
		refreshSemantic();
	}

	@Override
	public void deactivate() {
		EObject host = semanticHost;
		if (host != null) {
			host.eAdapters().remove(semanticListener);
			synchronized (REGISTRY) {
				List<CanonicalEditPolicy> list = REGISTRY.get(host);
				if (list != null) {
					list.remove(this);
					if (list.isEmpty()) {
						REGISTRY.remove(host);
					}
				}
			}
		}
		semanticHost = null;
		super.deactivate();
	}

	protected void handleNotificationEvent(Notification event) {
		if (shouldHandleNotificationEvent(event)) {
			refreshSemantic();
		}
	}

	protected boolean shouldHandleNotificationEvent(Notification event) {
		Object feature = event.getFeature();
		Set features = getFeaturesToSynchronize();
		if (features == null || features.isEmpty()) {
			return feature instanceof EReference && ((EReference) feature).isContainment();
		}
		if (features.contains(feature)) {
			return true;
		}
		return feature instanceof EStructuralFeature && features.contains(((EStructuralFeature) feature).getEContainingClass());
	}

	/** Synchronises the host's child views with the semantic children. */
	protected void refreshSemantic() {
		final View hostView = getHostView();
		final EObject host = getSemanticHost();
		if (refreshing || hostView == null || host == null || !isActive() && getHost() == null) {
			return;
		}
		final List semanticChildren = new ArrayList(getSemanticChildrenList());
		final List<View> orphans = new ArrayList<>();
		final Set<EObject> shown = new HashSet<>();
		for (Object o : new ArrayList(hostView.getChildren())) {
			View child = (View) o;
			if (!child.isSetElement()) {
				continue;
			}
			EObject element = child.getElement();
			if (element == host) {
				continue;
			}
			if (element == null || element.eIsProxy() || element.eResource() == null || !semanticChildren.contains(element)) {
				orphans.add(child);
			} else {
				shown.add(element);
			}
		}
		final List<EObject> missing = new ArrayList<>();
		for (Object o : semanticChildren) {
			if (o instanceof EObject && !shown.contains(o)) {
				missing.add((EObject) o);
			}
		}
		if (orphans.isEmpty() && missing.isEmpty()) {
			return;
		}
		refreshing = true;
		try {
			Runnable work = () -> {
				for (View orphan : orphans) {
					deleteView(orphan);
				}
				for (EObject element : missing) {
					View view = ViewService.createNode(hostView, element, getFactoryHint(element), getPreferencesHint());
					if (view != null) {
						placeView(hostView, view, element, semanticChildren);
					}
				}
			};
			TransactionalEditingDomain domain = ((IGraphicalEditPart) getHost()).getEditingDomain();
			if (domain == null) {
				work.run();
			} else {
				new AbstractTransactionalCommand(domain, "Synchronize Views", null) { //-NLS-1$
					@Override
					protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
							throws ExecutionException {
						work.run();
						return CommandResult.newOKCommandResult();
					}
				}.execute(null, null);
			}
		} catch (ExecutionException e) {
			// the views stay as they are
		} finally {
			refreshing = false;
		}
	}

	/** The semantic hint of the view made for a new child (null: chosen by the view providers). */
	protected String getFactoryHint(EObject element) {
		return null;
	}

	protected PreferencesHint getPreferencesHint() {
		return PreferencesHint.USE_DEFAULTS;
	}

	/** Moves a new view right behind the view of its semantic predecessor (or before that of its successor). */
	private static void placeView(View hostView, View view, EObject element, List semanticChildren) {
		int pos = semanticChildren.indexOf(element);
		List children = hostView.getChildren();
		for (int i = pos - 1; i >= 0; i--) {
			View previous = viewOf(children, semanticChildren.get(i));
			if (previous != null) {
				int target = children.indexOf(previous) + 1;
				if (children.indexOf(view) != target) {
					ViewUtil.repositionChildAt(hostView, view, target > children.indexOf(view) ? target - 1 : target);
				}
				return;
			}
		}
		for (int i = pos + 1; i < semanticChildren.size(); i++) {
			View next = viewOf(children, semanticChildren.get(i));
			if (next != null) {
				int target = children.indexOf(next);
				if (children.indexOf(view) > target) {
					ViewUtil.repositionChildAt(hostView, view, target);
				}
				return;
			}
		}
	}

	private static View viewOf(List children, Object element) {
		for (Object o : children) {
			View v = (View) o;
			if (v.isSetElement() && v.getElement() == element) {
				return v;
			}
		}
		return null;
	}

	/** Deletes the view together with the edges attached to it. */
	protected void deleteView(View view) {
		ViewUtil.destroy(view);
	}
}
