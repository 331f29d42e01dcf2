/*
 * Stores start times by name in a static concurrent map and removes them on stop, logging the
 * elapsed milliseconds as an INFO entry of this class's bundle. Without OSGi the text goes to
 * standard output. Overlapping measurements need distinct names, because starting an existing name
 * replaces it.
 */
package de.vw.exam.client.utilities.util.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Measures named durations: {@link #start(String)} notes the time, {@link #stop(String)} writes the time passed since
 * then to the Eclipse log (info) and forgets the name. A stop without a start is ignored; a second start restarts.
 */
public final class PerformMeasureUtil {
	private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

	private PerformMeasureUtil() {
	}

	public static void start(String name) {
		// Overwrites any running start of the same name, so the later start wins.
		STARTS.put(name, System.nanoTime());
	}

	public static void stop(String name) {
		// Removing the entry means a second stop for the same start logs nothing.
		Long start = STARTS.remove(name);
		if (start == null) {
			return;
		}
		// Integer division truncates: 2,500,000 ns elapsed reads "took 2 ms", and anything under
		// 1,000,000 ns reads "took 0 ms".
		String text = "Performance: " + name + " took " + (System.nanoTime() - start) / 1_000_000L + " ms";
		// A null bundle means the class was not loaded by OSGi, so standard output is used.
		Bundle bundle = FrameworkUtil.getBundle(PerformMeasureUtil.class);
		if (bundle != null) {
			Platform.getLog(bundle).log(new Status(IStatus.INFO, bundle.getSymbolicName(), text));
		} else {
			System.out.println(text);
		}
	}
}
