/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Keeps the child views of the host's view in line with the host's semantic children
 * ({@link #getSemanticChildrenList()}): on activation and whenever a feature of
 * {@link #getFeaturesToSynchronize()} of the semantic host changes (once the running command has ended: the
 * outermost operation of the workbench history, else the transaction), views are created for children without one
 * and views whose element is gone (or no longer a child) are deleted. The views it creates are transient (among the
 * host view's transient children).
 */
public abstract class CanonicalEditPolicy extends org.eclipse.gef.editpolicies.AbstractEditPolicy {
	private static final Map<EObject, List<CanonicalEditPolicy>> REGISTRY = new HashMap<>();
	/** Operations of the workbench history now running (executed, undone or redone); syncs wait for the outermost. */
	private static int operationsRunning;
	private static final List<Runnable> AFTER_OPERATION = new ArrayList<>();
	private static boolean historyListened;

	private EObject semanticHost;
	private boolean refreshing;
	private boolean refreshPending;
	private final AdapterImpl semanticListener = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification msg) {
			if (!msg.isTouch() && isActive()) {
				handleNotificationEvent(msg);
			}
		}

		// Empty, so this adapter's getTarget() stays null after it is added to the semantic host,
		// unlike EMF's AdapterImpl, which records the notifier.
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

	/** Counts the running operations of the workbench history; the syncs waiting for them run when the last ends. */
	private static void listenToHistory() {
		if (historyListened) {
			return;
		}
		historyListened = true;
		OperationHistoryFactory.getOperationHistory().addOperationHistoryListener(event -> {
			switch (event.getEventType()) {
			case OperationHistoryEvent.ABOUT_TO_EXECUTE:
			case OperationHistoryEvent.ABOUT_TO_UNDO:
			case OperationHistoryEvent.ABOUT_TO_REDO:
				operationsRunning++;
				break;
			case OperationHistoryEvent.DONE:
			case OperationHistoryEvent.UNDONE:
			case OperationHistoryEvent.REDONE:
			case OperationHistoryEvent.OPERATION_NOT_OK:
				operationsRunning = Math.max(0, operationsRunning - 1);
				while (operationsRunning == 0 && !AFTER_OPERATION.isEmpty()) {
					AFTER_OPERATION.remove(0).run();
				}
				break;
			default:
				break;
			}
		});
	}

	@Override
	public void activate() {
		super.activate();
		listenToHistory();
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
			refreshWhenDone();
		}
	}

	/**
	 * Synchronises once the running operation has ended, else once the running transaction has committed (at once
	 * outside both).
	 */
	private void refreshWhenDone() {
		TransactionalEditingDomain domain = getHost() instanceof IGraphicalEditPart
				? ((IGraphicalEditPart) getHost()).getEditingDomain() : null;
		if (refreshPending) {
			return;
		}
		if (operationsRunning > 0) {
			refreshPending = true;
			AFTER_OPERATION.add(() -> {
				refreshPending = false;
				if (isActive()) {
					refreshWhenDone();
				}
			});
		} else if (!(domain instanceof TransactionalEditingDomainImpl)) {
			refreshSemantic();
		} else {
			refreshPending = true;
			TransactionalEditingDomainImpl.of(domain).runAfterCommit(() -> {
				refreshPending = false;
				if (isActive()) {
					refreshSemantic();
				}
			});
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
		// No CanonicalStyle of the host view is consulted, so synchronisation runs even where GMF
		// would skip it because the view's canonical style is turned off.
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
					View view = ViewService.getInstance().createNode(new EObjectAdapter(element), hostView,
							getFactoryHint(element), ViewUtil.APPEND, false, getPreferencesHint());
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
			if (!missing.isEmpty()) {
				// the host shows the new views at once, with their connections
				getHost().refresh();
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

	/**
	 * Always the defaults, whereas GMF creates canonical views with the host's diagram preferences
	 * hint.
	 */
	protected PreferencesHint getPreferencesHint() {
		return PreferencesHint.USE_DEFAULTS;
	}

	/**
	 * Moves a new view right behind the view of its semantic predecessor (or before that of its successor); placed
	 * among persisted views, it is persisted.
	 */
	private static void placeView(View hostView, View view, EObject element, List semanticChildren) {
		int pos = semanticChildren.indexOf(element);
		List children = hostView.getChildren();
		View neighbour = null;
		boolean after = true;
		for (int i = pos - 1; i >= 0 && neighbour == null; i--) {
			neighbour = viewOf(children, semanticChildren.get(i));
		}
		for (int i = pos + 1; i < semanticChildren.size() && neighbour == null; i++) {
			neighbour = viewOf(children, semanticChildren.get(i));
			after = false;
		}
		if (neighbour == null) {
			return;
		}
		if (hostView.getPersistedChildren().contains(neighbour)) {
			int target = hostView.getPersistedChildren().indexOf(neighbour) + (after ? 1 : 0);
			ViewUtil.insertChildView(hostView, view, target, true);
			return;
		}
		List list = hostView.getTransientChildren();
		int from = list.indexOf(view);
		int target = list.indexOf(neighbour) + (after ? 1 : 0);
		if (target > from) {
			target--;
		}
		if (target != from) {
			ViewUtil.repositionChildAt(hostView, view, target);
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
