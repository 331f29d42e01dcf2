/*
 * Wraps PlatformUI lookups so callers get null instead of exceptions when no workbench, window or
 * page exists. Window, page and editor lookups build on getActiveWindow, which falls back to the
 * first window. Help context ids are formed from a fixed prefix plus a class's simple name, so
 * help entries must use those names.
 */
package de.vw.exam.client.utilities.util.rcp;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

import de.vw.exam.client.common.editor.input.ExamElementEditorInput;
import de.vw.exam.client.common.ui.views.BaseModelerToolbox;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.utilities.util.log.Log;

/**
 * Access to the running workbench: active window, page, editor and shell, perspectives, editors and help contexts.
 * Help context ids are {@value #HELP_PREFIX} plus a name (for parts and toolboxes, their class's simple name).
 */
public final class RCPTools {
	/**
	 * Prefix of every help context id set here; renaming a part or toolbox class changes its help
	 * id.
	 */
	private static final String HELP_PREFIX = "de.exam.help.";

	private RCPTools() {
	}

	/** The active workbench window, else the first one; null when no workbench runs. */
	public static IWorkbenchWindow getActiveWindow() {
		// PlatformUI.getWorkbench fails when no workbench runs, so this is checked first.
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		// The active window is null off the UI thread or when no workbench window has focus; the
		// first window is then used, if any.
		if (window == null && workbench.getWorkbenchWindowCount() > 0) {
			window = workbench.getWorkbenchWindows()[0];
		}
		return window;
	}

	private static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = getActiveWindow();
		return window == null ? null : window.getActivePage();
	}

	/** The active editor of the active page, or null. */
	public static IEditorPart getActiveEditor() {
		IWorkbenchPage page = getActivePage();
		return page == null ? null : page.getActiveEditor();
	}

	/** The active shell of the display (e.g. an open dialog), else the shell of the active window. */
	public static Shell getActiveShell() {
		// Display.getCurrent is non-null only on a UI thread; elsewhere the default display is
		// used.
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		Shell shell = display.getActiveShell();
		if (shell == null) {
			IWorkbenchWindow window = getActiveWindow();
			shell = window == null ? null : window.getShell();
		}
		return shell;
	}

	/** The service of the given type of the active window, or null. */
	public static Object getActiveWorkbenchWindowService(Class<?> service) {
		IWorkbenchWindow window = getActiveWindow();
		return window == null ? null : window.getService(service);
	}

	/** Whether the perspective of the active page has the given id. */
	public static boolean isActivePerspective(String perspectiveId) {
		IWorkbenchPage page = getActivePage();
		// False when there is no page or no perspective; a null id never matches, because
		// equals(null) is false.
		return page != null && page.getPerspective() != null && page.getPerspective().getId().equals(perspectiveId);
	}

	/** Shows the perspective in the active window; failures are logged. */
	public static void showPerspective(String perspectiveId) {
		IWorkbenchWindow window = getActiveWindow();
		// Without a window or an id nothing happens; a WorkbenchException is logged and not
		// rethrown.
		if (window == null || perspectiveId == null) {
			return;
		}
		try {
			PlatformUI.getWorkbench().showPerspective(perspectiveId, window);
		} catch (WorkbenchException e) {
			Log.logger(RCPTools.class).error("Cannot show perspective " + perspectiveId, e);
		}
	}

	/** Opens (or brings to front) the editor with the given id on the input in the active page. */
	public static void openEditor(ExamElementEditorInput input, String editorId) throws PartInitException {
		IWorkbenchPage page = getActivePage();
		if (page == null) {
			// Raised as a PartInitException so callers handle a missing page like any other failed
			// editor open.
			throw new PartInitException("No active workbench page to open " + editorId);
		}
		// The page brings an existing editor with the same id and an equal input to the front
		// instead of opening a second one.
		page.openEditor(input, editorId);
	}

	/** Sets the help context of the editor's control. */
	public static void setExamHelp(IWorkbench workbench, Control control, SequenceDiagramEditor editor) {
		if (workbench != null && control != null && editor != null) {
			// The editor's runtime class gives the id, e.g. "de.exam.help.SequenceDiagramEditor";
			// any null argument skips the call.
			workbench.getHelpSystem().setHelp(control, HELP_PREFIX + editor.getClass().getSimpleName());
		}
	}

	/** Sets the help context with the given id on the control. */
	public static void setExamHelp(Control control, String helpId) {
		// Unlike the editor overload this uses the global workbench, so it does nothing while none
		// runs.
		if (control != null && helpId != null && PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpId);
		}
	}

	/** Sets the help context of the toolbox on its control. */
	public static void setExamHelp(Control control, BaseModelerToolbox toolbox) {
		if (toolbox != null) {
			// Builds "de.exam.help." plus the toolbox's simple class name; a null control is
			// ignored by the overload called.
			setExamHelp(control, HELP_PREFIX + toolbox.getClass().getSimpleName());
		}
	}
}
