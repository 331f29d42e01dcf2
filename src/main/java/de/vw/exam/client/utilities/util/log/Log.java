/*
 * Caches one Logger per class in a concurrent map, so repeated lookups for a class return the same
 * instance.
 */
package de.vw.exam.client.utilities.util.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands out the {@link Logger} of a class; the messages go to the Eclipse log of the class's bundle. */
public final class Log {
	private static final Map<Class<?>, Logger> LOGGERS = new ConcurrentHashMap<>();

	private Log() {
	}

	public static Logger logger(Class<?> owner) {
		// Null owners share the logger of Log.class.
		return LOGGERS.computeIfAbsent(owner == null ? Log.class : owner, Logger::new);
	}

	/** The logger of the object's class. */
	public static Logger logger(Object owner) {
		return logger(owner == null ? Log.class : owner.getClass());
	}
}
