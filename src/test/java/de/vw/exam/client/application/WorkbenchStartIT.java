/*
 * Starts a workbench in its own folder named start, then on the UI thread reads the active
 * perspective id and looks for the Properties view. On the test thread it compares that id with
 * the application's perspective and checks that the plug-in bundle is active. An assertion failing
 * inside the UI lambda is rethrown by onUiThread, so it fails the test as well.
 */
package de.vw.exam.client.application;

import static de.vw.exam.client.application.EquinoxWorkbench.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * Starts the built bundle in Equinox as the start command does and checks that the application brings up the
 * workbench window with the modeler perspective and the plug-in bundle active.
 */
public class WorkbenchStartIT {

	@Test
	public void startOpensWorkbenchWithModelerPerspectiveAndActivePlugin() throws Exception {
		final EquinoxWorkbench runtime = new EquinoxWorkbench("start"); //$NON-NLS-1$
		try {
			// A one-element array lets the lambda hand the id out, since captured locals must be
			// effectively final.
			final Object[] perspective = new Object[1];
			runtime.onUiThread(() -> {
				final Object page = call(call(runtime.workbench(), "getActiveWorkbenchWindow"), "getActivePage"); //$NON-NLS-1$ //$NON-NLS-2$
				perspective[0] = call(call(page, "getPerspective"), "getId"); //$NON-NLS-1$ //$NON-NLS-2$
				// findView gives null when the view is not in the page, so this requires the
				// Properties view to be open.
				assertNotNull(call(page, "findView", "org.eclipse.ui.views.PropertySheet")); //$NON-NLS-1$ //$NON-NLS-2$
				return null;
			});
			assertEquals(ExamApplication.PERSPECTIVE_ID, perspective[0]);
			assertEquals(Bundle.ACTIVE, runtime.bundle().getState());
		} finally {
			// Runs even when an assertion fails, so the framework is always shut down before the
			// JVM's next step.
			runtime.stop();
		}
	}
}
