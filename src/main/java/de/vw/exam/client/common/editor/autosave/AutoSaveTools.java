/*
 * Keeps one Eclipse Job per editor in a static concurrent map keyed by the editor object. autoSave
 * cancels and removes the editor's old job and reads the interval; if the interval is positive, it
 * schedules a system job that reschedules itself after each run. Each run saves on the display
 * thread via syncExec. The job stops once the runnable reports its editor gone, or once the map
 * holds another job for the key.
 */
package de.vw.exam.client.common.editor.autosave;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * Periodic autosave of editors. The interval is the preference {@value #PREF_INTERVAL} (minutes) of the node
 * {@value #PREF_NODE}, default {@value #DEFAULT_INTERVAL_MINUTES}; 0 switches autosave off. One autosave job runs
 * per editor; scheduling again replaces it. The job ends when the editor is closed.
 */
public final class AutoSaveTools {

	public static final String PREF_NODE = "de.vw.exam.client.common"; //$NON-NLS-1$
	public static final String PREF_INTERVAL = "autosave_interval"; //$NON-NLS-1$
	public static final int DEFAULT_INTERVAL_MINUTES = 5;

	private static final Map<Object, Job> JOBS = new ConcurrentHashMap<>();

	private AutoSaveTools() {
	}

	/** @return the autosave interval in milliseconds (0: off) */
	public static long getInterval() {
		final int minutes = Platform.getPreferencesService() == null ? DEFAULT_INTERVAL_MINUTES
				: Platform.getPreferencesService().getInt(PREF_NODE, PREF_INTERVAL, DEFAULT_INTERVAL_MINUTES, null);
		// Negative minutes count as 0, and the product is computed in long, e.g. 5 minutes gives
		// 300000 ms.
		return Math.max(0, minutes) * 60_000L;
	}

	/** Schedules the periodic autosave of the runnable's editor. */
	public static void autoSave(EditorPartAutoSaveRunnable runnable) {
		if (runnable == null) {
			return;
		}
		final Object key = runnable.getEditor();
		// The old job is removed before the interval check, so an interval of 0 also stops the
		// existing autosave.
		final Job old = JOBS.remove(key);
		if (old != null) {
			old.cancel();
		}
		final long interval = getInterval();
		if (interval <= 0) {
			return;
		}
		// The display is captured now, on the calling thread, because the job runs on a worker
		// thread where getCurrent gives null.
		final Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		final Job job = new Job("Autosave") { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// A replaced job finds another job under its key and stops without saving, even if
				// its cancel came too late.
				if (display.isDisposed() || JOBS.get(key) != this) {
					return Status.CANCEL_STATUS;
				}
				final boolean[] alive = { false };
				display.syncExec(() -> {
					alive[0] = runnable.isAlive();
					if (alive[0]) {
						runnable.run();
					}
				});
				if (alive[0]) {
					// The interval is read again each round, so a changed preference applies from
					// the next run; a change to 0 keeps the previous interval instead of stopping.
					schedule(getInterval() > 0 ? getInterval() : interval);
				} else {
					// The entry is removed only if it still maps to this job, so a newer job for
					// the same editor stays registered.
					JOBS.remove(key, this);
				}
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		JOBS.put(key, job);
		job.schedule(interval);
	}
}
