/*
 * Formats a message as "class name: message" and sends it with a severity to the ILog of the
 * bundle that loaded the owner class. When no bundle loaded it, the message goes to standard error
 * with an ERROR or WARNING prefix and the stack trace. Only Log creates instances.
 */
package de.vw.exam.client.utilities.util.log;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Writes messages of one class to the Eclipse log (ILog of the bundle that holds the class), as status entries of
 * that bundle prefixed with the class name. Outside a running OSGi framework (plain JVM, tests) it writes to
 * standard error.
 */
public class Logger {
	private final Class<?> owner;

	/**
	 * Package-private, so callers obtain loggers through Log and share the cached instance.
	 */
	Logger(Class<?> owner) {
		this.owner = owner;
	}

	public void error(String message, Throwable t) {
		log(IStatus.ERROR, message, t);
	}

	/**
	 * Same as error(String, Throwable) with the arguments swapped.
	 */
	public void error(Throwable t, String message) {
		log(IStatus.ERROR, message, t);
	}

	public void warn(String message) {
		log(IStatus.WARNING, message, null);
	}

	private void log(int severity, String message, Throwable t) {
		// With a null message the throwable's text is used: owner a.Foo and new IOException("x")
		// give "a.Foo: java.io.IOException: x". Both null give "a.Foo: ".
		String text = owner.getName() + ": " + (message != null ? message : t != null ? String.valueOf(t) : "");
		// FrameworkUtil returns null when the class was not loaded by an OSGi bundle, as in a
		// plain JVM.
		Bundle bundle = FrameworkUtil.getBundle(owner);
		if (bundle != null) {
			ILog log = Platform.getLog(bundle);
			log.log(new Status(severity, bundle.getSymbolicName(), text, t));
			return;
		}
		// Only error and warn reach here, so every severity other than ERROR prints as WARNING.
		System.err.println((severity == IStatus.ERROR ? "ERROR " : "WARNING ") + text);
		if (t != null) {
			t.printStackTrace();
		}
	}
}
