/*
 * Turns a diagram expression into a debugger watch expression: the trimmed text is registered with
 * the debug plug-in's expression manager, and the Expressions view of the active page is brought
 * up so the new watch can be seen.
 */
package de.vw.exam.client.common.diagram.actions;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IExpressionManager;
import org.eclipse.debug.core.model.IWatchExpression;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;

/**
 * Watch of an expression of a diagram: adds it as a watch expression to the debugger's expression manager and
 * shows the Expressions view.
 */
public final class ExamWatchExpressionAction {

	private ExamWatchExpressionAction() {
	}

	/** Adds a watch expression for the expression's text (empty expressions are ignored). */
	public static void createExpression(ExamExpressionTO expression) {
		// Nothing is added for blank text or while the debug plug-in is inactive, because
		// getDefault() is then null.
		if (expression == null || expression.getDisplayText() == null || expression.getDisplayText().trim().isEmpty()
				|| DebugPlugin.getDefault() == null) {
			return;
		}
		final IExpressionManager manager = DebugPlugin.getDefault().getExpressionManager();
		final IWatchExpression watch = manager.newWatchExpression(expression.getDisplayText().trim());
		manager.addExpression(watch);
		// Without an active window or page the watch is still added and no view is shown; a
		// failure to open the view is only logged.
		final IWorkbenchPage page = RCPTools.getActiveWindow() == null ? null
				: RCPTools.getActiveWindow().getActivePage();
		if (page != null) {
			try {
				page.showView(IDebugUIConstants.ID_EXPRESSION_VIEW);
			} catch (PartInitException e) {
				Log.logger(ExamWatchExpressionAction.class).error("Cannot show the Expressions view", e); //$NON-NLS-1$
			}
		}
	}
}
