/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.action;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Base of the diagram actions. Bound either to a page (follows the page's active part) or to one part. {@link #init()}
 * registers the listeners (part activation; selection when {@link #isSelectionListener()}) and refreshes; every
 * notification calls {@link #refresh()}. {@link #run()} calls {@link #doRun(IProgressMonitor)}.
 */
public abstract class AbstractActionHandler extends Action implements IDisposableAction {

	private final IWorkbenchPage workbenchPage;
	private final IWorkbenchPart fixedPart;
	private IWorkbenchPart activePart;
	private boolean initialized;
	private boolean disposed;

	private final IPartListener partListener = new IPartListener() {
		public void partActivated(IWorkbenchPart part) {
			activePart = part;
			refreshSafely();
		}

		public void partBroughtToTop(IWorkbenchPart part) {
		}

		public void partClosed(IWorkbenchPart part) {
			if (part == activePart) {
				activePart = null;
				refreshSafely();
			}
		}

		public void partDeactivated(IWorkbenchPart part) {
		}

		public void partOpened(IWorkbenchPart part) {
		}
	};

	private final ISelectionListener selectionListener = (part, selection) -> refreshSafely();

	/** An executed, undone or redone operation may change the enablement too (e.g. a copy fills the clipboard). */
	private final org.eclipse.core.commands.operations.IOperationHistoryListener historyListener = event -> {
		int type = event.getEventType();
		if (type == org.eclipse.core.commands.operations.OperationHistoryEvent.DONE
				|| type == org.eclipse.core.commands.operations.OperationHistoryEvent.UNDONE
				|| type == org.eclipse.core.commands.operations.OperationHistoryEvent.REDONE) {
			refreshSafely();
		}
	};

	protected AbstractActionHandler(IWorkbenchPage workbenchPage) {
		this.workbenchPage = workbenchPage;
		this.fixedPart = null;
	}

	protected AbstractActionHandler(IWorkbenchPart workbenchPart) {
		this.fixedPart = workbenchPart;
		IWorkbenchPartSite site = workbenchPart == null ? null : workbenchPart.getSite();
		this.workbenchPage = site == null ? null : site.getPage();
	}

	public void init() {
		if (initialized) {
			refreshSafely();
			return;
		}
		initialized = true;
		disposed = false;
		org.eclipse.core.commands.operations.OperationHistoryFactory.getOperationHistory()
				.addOperationHistoryListener(historyListener);
		if (workbenchPage != null) {
			if (fixedPart == null) {
				activePart = workbenchPage.getActivePart();
				workbenchPage.addPartListener(partListener);
			}
			if (isSelectionListener()) {
				workbenchPage.addSelectionListener(selectionListener);
			}
		}
		refreshSafely();
	}

	public void dispose() {
		if (workbenchPage != null && initialized) {
			workbenchPage.removePartListener(partListener);
			workbenchPage.removeSelectionListener(selectionListener);
		}
		org.eclipse.core.commands.operations.OperationHistoryFactory.getOperationHistory()
				.removeOperationHistoryListener(historyListener);
		initialized = false;
		disposed = true;
	}

	public boolean isDisposed() {
		return disposed;
	}

	/** Recomputes the enablement. */
	public void refresh() {
		setEnabled(calculateEnabled());
	}

	protected boolean calculateEnabled() {
		return getWorkbenchPart() != null;
	}

	protected boolean isSelectionListener() {
		return false;
	}

	private void refreshSafely() {
		try {
			refresh();
		} catch (RuntimeException e) {
			setEnabled(false);
		}
	}

	public void run() {
		doRun(new NullProgressMonitor());
	}

	protected abstract void doRun(IProgressMonitor progressMonitor);

	protected IWorkbenchPage getWorkbenchPage() {
		return workbenchPage;
	}

	protected IWorkbenchPart getWorkbenchPart() {
		if (fixedPart != null) {
			return fixedPart;
		}
		if (activePart == null && workbenchPage != null) {
			activePart = workbenchPage.getActivePart();
		}
		return activePart;
	}

	protected ISelection getSelection() {
		IWorkbenchPart part = getWorkbenchPart();
		IWorkbenchPartSite site = part == null ? null : part.getSite();
		ISelectionProvider provider = site == null ? null : site.getSelectionProvider();
		ISelection selection = provider == null ? null : provider.getSelection();
		return selection == null ? StructuredSelection.EMPTY : selection;
	}

	protected IStructuredSelection getStructuredSelection() {
		ISelection selection = getSelection();
		return selection instanceof IStructuredSelection ? (IStructuredSelection) selection : StructuredSelection.EMPTY;
	}
}
