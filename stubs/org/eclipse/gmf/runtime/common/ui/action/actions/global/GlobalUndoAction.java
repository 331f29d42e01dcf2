/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.action.actions.global;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/** Undoes the last operation of an undo context in the workbench operation history. */
public class GlobalUndoAction extends AbstractActionHandler {

	private IUndoContext undoContext;

	private final IOperationHistoryListener historyListener = event -> {
		IUndoContext context = getUndoContext();
		if (context != null && event.getOperation() != null && event.getOperation().hasContext(context)) {
			refresh();
		}
	};

	public GlobalUndoAction(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
		setup();
	}

	public GlobalUndoAction(IWorkbenchPart workbenchPart) {
		super(workbenchPart);
		setup();
	}

	private void setup() {
		setId(ActionFactory.UNDO.getId());
		setActionDefinitionId(ActionFactory.UNDO.getCommandId());
		setText("&Undo"); //$NON-NLS-1$
	}

	public void init() {
		super.init();
		OperationHistoryFactory.getOperationHistory().addOperationHistoryListener(historyListener);
	}

	public void dispose() {
		OperationHistoryFactory.getOperationHistory().removeOperationHistoryListener(historyListener);
		super.dispose();
	}

	public void setUndoContext(IUndoContext undoContext) {
		this.undoContext = undoContext;
		refresh();
	}

	public IUndoContext getUndoContext() {
		if (undoContext == null && getWorkbenchPart() != null) {
			return (IUndoContext) getWorkbenchPart().getAdapter(IUndoContext.class);
		}
		return undoContext;
	}

	public void refresh() {
		IUndoContext context = getUndoContext();
		IOperationHistory history = OperationHistoryFactory.getOperationHistory();
		IUndoableOperation op = context == null ? null : history.getUndoOperation(context);
		setEnabled(op != null && history.canUndo(context));
		setText(op == null ? "&Undo" : "&Undo " + op.getLabel()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void doRun(IProgressMonitor progressMonitor) {
		IUndoContext context = getUndoContext();
		if (context == null) {
			return;
		}
		try {
			OperationHistoryFactory.getOperationHistory().undo(context, progressMonitor, partInfo(getWorkbenchPart()));
		} catch (ExecutionException e) {
			throw new IllegalStateException(e);
		} finally {
			refresh();
		}
	}

	/** The info handed to the history: adapts to the workbench part (and to whatever the part adapts to). */
	static IAdaptable partInfo(IWorkbenchPart part) {
		return new IAdaptable() {
			public <T> T getAdapter(Class<T> adapter) {
				if (part == null) {
					return null;
				}
				if (adapter.isInstance(part)) {
					return adapter.cast(part);
				}
				return part.getAdapter(adapter);
			}
		};
	}
}
