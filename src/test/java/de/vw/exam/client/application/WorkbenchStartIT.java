package de.vw.exam.client.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.After;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts the built bundle in Equinox as the start command does and checks that the application brings up the
 * workbench window with the modeler perspective and the plug-in bundle active.
 */
public class WorkbenchStartIT {

	static final String BUNDLE = "de.vw.exam.client.design.sd.diagram"; //$NON-NLS-1$

	/** Calls a public no-argument method through the runtime class of the target (classes live in the OSGi loaders). */
	static Object call(Object target, String name, Object... args) throws Exception {
		for (final Method m : target.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name + " on " + target.getClass());
	}

	/** Starts the runtime that the build assembled; returns the plug-in bundle. */
	static Bundle startRuntime(String... appArgs) throws Exception {
		final File conf = new File("target/runtime/configuration").getAbsoluteFile();
		final String[] args = { "-configuration", conf.toURI().toString(), "-clean", "-consoleLog" };
		final String[] all = Arrays.copyOf(args, args.length + appArgs.length);
		System.arraycopy(appArgs, 0, all, args.length, appArgs.length);
		final BundleContext context = EclipseStarter.startup(all, null);
		return Arrays.stream(context.getBundles()).filter(b -> BUNDLE.equals(b.getSymbolicName())).findFirst().get();
	}

	/**
	 * Runs the application on this thread; once the workbench window is open, {@code inWorkbench} gets the
	 * workbench on the UI thread, after which the workbench is closed.
	 */
	static void runApplication(Bundle bundle, WorkbenchCheck inWorkbench) throws Exception {
		final AtomicReference<Throwable> failure = new AtomicReference<>();
		final Thread watcher = new Thread(() -> {
			try {
				final Class<?> platformUI = bundle.loadClass("org.eclipse.ui.PlatformUI"); //$NON-NLS-1$
				final long end = System.currentTimeMillis() + 120_000;
				Object workbench = null;
				while (System.currentTimeMillis() < end) {
					if ((Boolean) platformUI.getMethod("isWorkbenchRunning").invoke(null)) { //$NON-NLS-1$
						workbench = platformUI.getMethod("getWorkbench").invoke(null); //$NON-NLS-1$
						if (call(workbench, "getWorkbenchWindowCount").equals(1)) { //$NON-NLS-1$
							break;
						}
					}
					Thread.sleep(200);
				}
				final Object wb = workbench;
				final Object display = call(wb, "getDisplay"); //$NON-NLS-1$
				call(display, "syncExec", (Runnable) () -> { //$NON-NLS-1$
					try {
						inWorkbench.check(wb);
					} catch (Throwable e) {
						failure.set(e);
					}
				});
				call(display, "asyncExec", (Runnable) () -> { //$NON-NLS-1$
					try {
						call(wb, "close"); //$NON-NLS-1$
					} catch (Exception e) {
						failure.compareAndSet(null, e);
					}
				});
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		watcher.setDaemon(true);
		watcher.start();
		EclipseStarter.run(null);
		watcher.join(10_000);
		if (failure.get() != null) {
			throw new AssertionError(failure.get());
		}
	}

	interface WorkbenchCheck {
		void check(Object workbench) throws Exception;
	}

	@After
	public void shutdown() throws Exception {
		EclipseStarter.shutdown();
	}

	@Test
	public void startOpensWorkbenchWithModelerPerspectiveAndActivePlugin() throws Exception {
		final Bundle bundle = startRuntime();
		final AtomicReference<String> perspective = new AtomicReference<>();
		runApplication(bundle, workbench -> {
			final Object page = call(call(workbench, "getActiveWorkbenchWindow"), "getActivePage"); //$NON-NLS-1$ //$NON-NLS-2$
			perspective.set((String) call(call(page, "getPerspective"), "getId")); //$NON-NLS-1$ //$NON-NLS-2$
			assertNotNull(call(page, "findView", "org.eclipse.ui.views.PropertySheet")); //$NON-NLS-1$ //$NON-NLS-2$
		});
		assertEquals(ExamApplication.PERSPECTIVE_ID, perspective.get());
		assertEquals(Bundle.ACTIVE, bundle.getState());
	}
}
