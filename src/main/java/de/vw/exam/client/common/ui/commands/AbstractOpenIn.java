/*
 * Opens a model element in its editor from any thread. The right is checked on the calling thread,
 * and then the perspective switch, the start of the measurement and the opening of the editor run
 * together on the UI thread. A Runnable cannot throw checked exceptions, so the UI work stores its
 * result and any PartInitException in one-element arrays, and the caller rethrows after the work
 * has returned. The static helpers for rights and for opening editors work without an instance.
 */
package de.vw.exam.client.common.ui.commands;

import java.rmi.RemoteException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import de.vw.exam.client.common.core.InsufficientRightsException;
import de.vw.exam.client.common.editor.input.ExamElementEditorInput;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.types.FunctionalRight;

/**
 * "Open in" of a model element: a subclass names the editor, its perspective, the functional right needed and how
 * the element becomes an editor input. {@link #open(Object)} checks the user's right with the server, switches to
 * the perspective, starts the performance measurement and opens the editor.
 */
public abstract class AbstractOpenIn {

	/** @return the id of the editor that opens the element */
	public abstract String getEditorId();

	/** @return the editor input for the element, or null if this open-in does not handle it */
	public abstract IEditorInput getEditorInput(Object element);

	/** @return the id of the perspective the editor works in (null: stay in the current one) */
	public abstract String getPerspectiveId();

	/** @return the functional right the user needs to open the editor (null: none) */
	public abstract FunctionalRight getRequiredFunctionalRight();

	/** Starts measuring the time the opening takes (the editor stops it when it is ready). */
	public void startPerformanceMeasurement() {
	}

	/**
	 * Opens the element in the editor.
	 *
	 * @return the opened editor, or null if the element has no editor input here
	 * @throws InsufficientRightsException if the user lacks the required functional right
	 * @throws PartInitException if the editor cannot be opened
	 */
	public IEditorPart open(Object element) throws InsufficientRightsException, PartInitException {
		// The right is checked before the input is built, so a user without the right gets the
		// exception even for elements this open-in would not handle.
		checkRight(getRequiredFunctionalRight());
		final IEditorInput input = getEditorInput(element);
		if (input == null) {
			return null;
		}
		final String perspectiveId = getPerspectiveId();
		// One-element arrays carry the result and the failure out of the lambda, which can only
		// capture effectively final locals.
		final PartInitException[] failure = new PartInitException[1];
		final IEditorPart[] result = new IEditorPart[1];
		inUiThread(() -> {
			// Switches only if a perspective is named and it is not already the active one.
			if (perspectiveId != null && !RCPTools.isActivePerspective(perspectiveId)) {
				RCPTools.showPerspective(perspectiveId);
			}
			// The measurement starts after the perspective switch, so the time of the switch is
			// not counted.
			startPerformanceMeasurement();
			try {
				// This already runs on the UI thread, so the nested inUiThread call in openEditor
				// runs its work directly.
				result[0] = openEditor(input, getEditorId());
			} catch (PartInitException e) {
				failure[0] = e;
			}
		});
		// Rethrown on the calling thread so the declared PartInitException reaches the caller.
		if (failure[0] != null) {
			throw failure[0];
		}
		return result[0];
	}

	/** @return whether the user holds the right (true for a null right) */
	public static boolean hasFunctionalRight(FunctionalRight right) {
		if (right == null) {
			return true;
		}
		final ExamServer server = ExamServerRepo.INSTANCE.get();
		// No server connection or no logged-in user counts as lacking the right.
		if (server == null || server.user() == null) {
			return false;
		}
		try {
			return server.user().hasFunctionalRight(right);
		} catch (RemoteException | ExamException e) {
			return false;
		}
	}

	private static void checkRight(FunctionalRight right) throws InsufficientRightsException {
		if (!hasFunctionalRight(right)) {
			throw new InsufficientRightsException(right);
		}
	}

	/** Opens (or brings to front) the editor with the id on the input in the active page. */
	public static IEditorPart openEditor(ExamElementEditorInput input, String editorId) throws PartInitException {
		// The cast selects the private overload; without it the call would resolve to this method
		// again and recurse.
		return openEditor((IEditorInput) input, editorId);
	}

	private static IEditorPart openEditor(IEditorInput input, String editorId) throws PartInitException {
		final PartInitException[] failure = new PartInitException[1];
		final IEditorPart[] result = new IEditorPart[1];
		inUiThread(() -> {
			IWorkbenchWindow window = RCPTools.getActiveWindow();
			final IWorkbenchPage page = window == null ? null : window.getActivePage();
			// A missing window or page becomes a PartInitException instead of a
			// NullPointerException.
			if (page == null) {
				failure[0] = new PartInitException("No active workbench page to open " + editorId); //$NON-NLS-1$
				return;
			}
			try {
				result[0] = page.openEditor(input, editorId);
			} catch (PartInitException e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		return result[0];
	}

	private static void inUiThread(Runnable runnable) {
		// Runs the work directly on the UI thread, where Display.getCurrent is non-null, or when
		// no workbench is running. Otherwise syncExec blocks the caller until the UI thread has
		// run it, and the result arrays depend on that.
		if (Display.getCurrent() != null || !PlatformUI.isWorkbenchRunning()) {
			runnable.run();
		} else {
			PlatformUI.getWorkbench().getDisplay().syncExec(runnable);
		}
	}
}
