/*
 * Boots an Equinox framework in the test JVM from the built runtime's config.ini, with the
 * test-classes folder added as the first bundle. It then runs the application on a daemon thread
 * and waits until exactly one workbench window is open. After that, all workbench access is
 * reflective, through classes loaded from the plug-in bundle: onUiThread runs code through the
 * display's syncExec and rethrows its failure, job calls a static test method on the UI thread,
 * and stop closes the workbench before shutting the framework down. The constructor must finish
 * before any other method is used.
 */
package de.vw.exam.client.application;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Runs the built plug-in in Equinox inside the test JVM, the way the start command does, with the test classes
 * (target/test-classes) attached to the plug-in as a fragment: the job tests run there, on the UI thread of the
 * running workbench, through the plug-in's own classes. One workbench per JVM (failsafe forks one JVM per class).
 */
public final class EquinoxWorkbench {

	/**
	 * Symbolic name used to pick the plug-in bundle out of the started framework.
	 */
	public static final String BUNDLE = "de.vw.exam.client.design.sd.diagram"; //$NON-NLS-1$

	/**
	 * The plug-in bundle found after startup; PlatformUI and the job test classes are loaded
	 * through it.
	 */
	private final Bundle bundle;
	private final Object workbench;
	private final Thread runner;
	/**
	 * Throwable thrown by the application thread, kept so that a failed start can be reported as
	 * the cause.
	 */
	private final AtomicReference<Throwable> ended = new AtomicReference<>();
	/** The build's output folder (the pom's buildDir). */
	static final Path TARGET = Path.of(System.getProperty("buildDir", "target")).toAbsolutePath(); //$NON-NLS-1$

	/** The server's data file of this run (a copy of the test data). */
	public final Path data;

	/** Starts the runtime and the application with {@code appArgs}; returns once the workbench window is open. */
	public EquinoxWorkbench(String name, String... appArgs) throws Exception {
		// Each name gets its own folder under target/it, so runs with different names do not share
		// data, configuration or workspace.
		final Path dir = Files.createDirectories(TARGET.resolve("it").resolve(name)).toAbsolutePath();
		data = dir.resolve("data.xmi");
		// A fresh copy on every start, replacing any earlier one, so each run begins from the same
		// test data.
		Files.copy(TARGET.resolve("test-classes/data/jobs-data.xmi"), data, StandardCopyOption.REPLACE_EXISTING);
		final Path conf = dir.resolve("configuration");
		if (Files.exists(conf)) { // its registry cache would keep an older plugin.xml
			try (java.util.stream.Stream<Path> old = Files.walk(conf)) {
				old.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		Files.createDirectories(conf);
		// Inserts the test-classes folder as the first osgi.bundles entry, followed by a backslash
		// line continuation. For example, "osgi.bundles=a,b" becomes
		// "osgi.bundles=reference:file:<target>/test-classes," then a new line with "  a,b", so
		// the later entries stay part of the same property.
		String ini = Files.readString(TARGET.resolve("runtime/configuration/config.ini"));
		ini = ini.replace("osgi.bundles=", "osgi.bundles=reference:file:" //$NON-NLS-1$ //$NON-NLS-2$
				+ TARGET.resolve("test-classes") + ",\\\n  "); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(conf.resolve("config.ini"), ini); //$NON-NLS-1$
		// -clean and -clearPersistedState start without a cached bundle state or saved UI layout;
		// -examData passes the path of this run's data copy.
		final String[] args = { "-configuration", conf.toUri().toString(), "-data", dir.resolve("workspace").toString(), //$NON-NLS-1$
				"-clearPersistedState", "-clean", "-consoleLog", "-examData", data.toString() }; //$NON-NLS-1$
		final String[] all = Arrays.copyOf(args, args.length + appArgs.length);
		System.arraycopy(appArgs, 0, all, args.length, appArgs.length);
		// startup launches the framework and returns the system bundle context; the application
		// itself runs only in EclipseStarter.run on the thread below.
		final BundleContext context = EclipseStarter.startup(all, null);
		// get throws NoSuchElementException if no bundle has the name BUNDLE.
		bundle = Arrays.stream(context.getBundles()).filter(b -> BUNDLE.equals(b.getSymbolicName())).findFirst()
				.get();
		runner = new Thread(() -> {
			try {
				EclipseStarter.run(null);
			} catch (Throwable e) {
				ended.set(e);
			}
		}, "workbench"); //$NON-NLS-1$
		// Daemon, so an application that never ends does not keep the JVM alive.
		runner.setDaemon(true);
		runner.start();
		// Loaded through the plug-in bundle, so the polled PlatformUI is the class that the
		// running application sees.
		final Class<?> platformUI = bundle.loadClass("org.eclipse.ui.PlatformUI"); //$NON-NLS-1$
		// Polls every 100 ms for up to 120 seconds and stops early if the application thread has
		// ended. The workbench counts only once exactly one window is open.
		final long end = System.currentTimeMillis() + 120_000;
		Object wb = null;
		while (wb == null && System.currentTimeMillis() < end && runner.isAlive()) {
			if ((Boolean) platformUI.getMethod("isWorkbenchRunning").invoke(null)) { //$NON-NLS-1$
				final Object candidate = platformUI.getMethod("getWorkbench").invoke(null); //$NON-NLS-1$
				if (call(candidate, "getWorkbenchWindowCount").equals(1)) { //$NON-NLS-1$
					wb = candidate;
				}
			}
			Thread.sleep(100);
		}
		if (wb == null) {
			// Reached on timeout or when the thread has ended; the thread's Throwable, if any,
			// becomes the cause.
			throw new AssertionError("workbench did not start", ended.get()); //$NON-NLS-1$
		}
		workbench = wb;
		// let the start finish (postStartup opens the named test sequence)
		onUiThread(() -> null);
	}

	public Bundle bundle() {
		return bundle;
	}

	public Object workbench() {
		return workbench;
	}

	/** Calls a public method by name (no overloads) on the target's runtime class. */
	public static Object call(Object target, String name, Object... args) throws Exception {
		// Takes the first public method with that name and parameter count. Argument types are not
		// compared, which is why the name must not be overloaded.
		for (final Method m : target.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				// Needed when the public method is declared on a non-public runtime class;
				// otherwise invoke throws IllegalAccessException. Boxed int arguments are unboxed
				// by invoke.
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name + " on " + target.getClass()); //$NON-NLS-1$
	}

	/**
	 * Like Callable but may throw any Throwable, so test lambdas can pass on assertion errors and
	 * reflective exceptions unchanged.
	 */
	interface UiCall {
		Object run() throws Throwable;
	}

	/** Runs the call on the UI thread and returns its result; its exceptions and assertion errors are rethrown. */
	public Object onUiThread(UiCall call) throws Exception {
		final AtomicReference<Object> result = new AtomicReference<>();
		final AtomicReference<Throwable> failure = new AtomicReference<>();
		// syncExec blocks until the runnable has run on the display thread, so result and failure
		// are set before they are read below.
		call(call(workbench, "getDisplay"), "syncExec", (Runnable) () -> { //$NON-NLS-1$ //$NON-NLS-2$
			try {
				result.set(call.run());
			} catch (InvocationTargetException e) {
				failure.set(e.getCause());
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		final Throwable t = failure.get();
		// Errors such as AssertionError keep their type, so JUnit reports the failure itself
		// rather than a wrapper.
		if (t instanceof Error) {
			throw (Error) t;
		} else if (t instanceof Exception) {
			throw (Exception) t;
		}
		return result.get();
	}

	/**
	 * Runs the public static method {@code method()} of the job test class (in the fragment, so it sees the plug-in's
	 * classes) on the UI thread.
	 */
	public Object job(String className, String method) throws Exception {
		// Looked up before any UI call, so a missing class or method fails at once with the
		// reflective exception.
		final Method m = bundle.loadClass(className).getMethod(method);
		// the pointer rests outside the window, as the previous job or run may have left it over the diagram
		onUiThread(() -> {
			final Object display = call(workbench, "getDisplay"); //$NON-NLS-1$
			final Object bounds = call(display, "getBounds"); //$NON-NLS-1$
			// The last pixel of the display bounds; for example, a 1920 by 1080 display puts the
			// pointer at 1919, 1079.
			return call(display, "setCursorLocation", bounds.getClass().getField("width").getInt(bounds) - 1, //$NON-NLS-1$ //$NON-NLS-2$
					bounds.getClass().getField("height").getInt(bounds) - 1); //$NON-NLS-1$
		});
		// The null target is used because the method is static; its InvocationTargetException is
		// unwrapped by onUiThread.
		return onUiThread(() -> m.invoke(null));
	}

	/** Closes the workbench and stops the framework. */
	public void stop() throws Exception {
		// close runs on the UI thread. The join then waits up to 20 seconds for the application
		// thread, and the framework is shut down whether or not that thread has ended.
		onUiThread(() -> call(workbench, "close")); //$NON-NLS-1$
		runner.join(20_000);
		EclipseStarter.shutdown();
	}
}
