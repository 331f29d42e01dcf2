/*
 * Tracks, across the client, which editor instance holds the lock on which element, when each lock
 * was last refreshed and how often each element was saved. Three static maps shared by all
 * instances carry this state. Each instance, one per editor, keeps the elements it would lock and
 * the save count it last loaded. loaded sets that baseline, aquireLocksAfterFirstChange takes the
 * locks or makes the editor read-only, updateLockingStatus counts saves and keeps or drops locks,
 * and releaseLocks and dispose give locks up; updateTitle shows the result.
 */
package de.vw.exam.client.common.editor.lock;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.swt.widgets.Display;

import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

/**
 * Locking of the elements an editor changes. An editor opens its element unlocked; with the first change
 * ({@link #aquireLocksAfterFirstChange}) it takes the locks on the elements to lock, and when it is clean again
 * ({@link #releaseLocks()}) it gives them up. A lock held by another editor makes the editor read-only; an element
 * that another editor saved after this editor loaded it needs a reload ({@link #isReloadNeeded}) before it may be
 * changed. Held locks are refreshed periodically while the editor lives ({@link #scheduleLockRefresh()}).
 * <p>
 * The locks of this client are kept in one table (element id to holder), shared by all editors. The server's answer
 * to a save comes in through {@link #updateLockingStatus(ModelElementTO, LockedObjectTO)}.
 */
public class LockSupport {

	/** Interval of the lock refresh, in milliseconds. */
	public static final long LOCK_REFRESH_INTERVAL = 60_000L;

	/** element id -> lock support holding the lock */
	private static final Map<String, LockSupport> LOCKS = new ConcurrentHashMap<>();
	/** element id -> time the lock was taken or last refreshed */
	private static final Map<String, Long> LOCK_TIMES = new ConcurrentHashMap<>();
	/** element id -> number of saves of the element in this client */
	private static final Map<String, Integer> VERSIONS = new ConcurrentHashMap<>();

	/** elements this editor locks on its first change, by id */
	private final Map<String, ModelElementTO> objectsToLock = new LinkedHashMap<>();
	/** save count of each element when this editor loaded (or itself saved) it */
	private final Map<String, Integer> loadedVersions = new ConcurrentHashMap<>();
	/**
	 * Last value given to setWritable; updateTitle reads it for the title suffix and tool tip.
	 */
	private boolean writable = true;
	/**
	 * Set once by dispose and never cleared; it stops the refresh job and the title update in
	 * releaseLocks.
	 */
	private boolean disposed;
	/** the editor whose title shows the lock state of the element, and that element (null until known) */
	private SequenceDiagramEditor titledEditor;
	private SDSequenceDiagramCTO titledElement;
	/**
	 * Null until scheduleLockRefresh runs and again after dispose, which keeps a second job from
	 * being scheduled.
	 */
	private Job refreshJob;

	/**
	 * Records the server's answer to a save of the element by the editor holding its lock: with a lock object the
	 * holder keeps its lock and counts the saved state as loaded (other editors of the element now need a reload);
	 * without one the lock is gone.
	 */
	public static void updateLockingStatus(ModelElementTO element, LockedObjectTO lock) {
		// Elements without an id have no entry in the maps and are ignored.
		if (element == null || element.getId() == null) {
			return;
		}
		final String id = element.getId();
		final LockSupport holder = LOCKS.get(id);
		if (holder != null) {
			// the holder saved: the element changed for everybody else
			final int version = VERSIONS.merge(id, 1, Integer::sum);
			holder.loadedVersions.put(id, version);
			if (lock != null) {
				LOCK_TIMES.put(id, System.currentTimeMillis());
			} else {
				// The two-argument remove drops the entry only if it still maps to this holder.
				LOCKS.remove(id, holder);
				LOCK_TIMES.remove(id);
			}
		}
	}

	/**
	 * The name of an element as shown in titles and tool tips: the kind, the name and the lock state.
	 *
	 * @param fullName the element's name
	 * @param writable whether the element can be changed
	 * @param lockHolder who holds the lock on the element if it is locked by someone else (null: nobody)
	 * @param dirty whether the element has unsaved changes
	 * @param kind the element's kind (null: not shown)
	 */
	public static String calculateName(String fullName, boolean writable, Object lockHolder, boolean dirty,
			ElementKind kind) {
		final StringBuilder sb = new StringBuilder();
		// Example: kind FOO_BAR, name X, dirty and a lock holder gives "Foo Bar: X * [locked by
		// ...]"; the lock holder is shown instead of [read-only], never both.
		if (kind != null) {
			sb.append(kindLabel(kind)).append(": "); //$NON-NLS-1$
		}
		sb.append(fullName == null ? "" : fullName); //$NON-NLS-1$
		if (dirty) {
			sb.append(" *"); //$NON-NLS-1$
		}
		if (lockHolder != null) {
			sb.append(" [locked by ").append(lockHolder).append(']'); //$NON-NLS-1$
		} else if (!writable) {
			sb.append(" [read-only]"); //$NON-NLS-1$
		}
		return sb.toString();
	}

	private static String kindLabel(ElementKind kind) {
		// Splits the kind's name at underscores and capitalises each word, so FOO_BAR becomes "Foo
		// Bar"; empty pieces from doubled underscores are skipped, so no double spaces appear.
		final String[] words = kind.getName().toLowerCase().split("_"); //$NON-NLS-1$
		final StringBuilder sb = new StringBuilder();
		for (final String word : words) {
			if (!word.isEmpty()) {
				sb.append(sb.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))) //$NON-NLS-1$ //$NON-NLS-2$
						.append(word.substring(1));
			}
		}
		return sb.toString();
	}

	/** Adds the element to the elements this editor locks with its first change. */
	public void addObjectToLock(SDSequenceDiagramCTO element) {
		// Elements without an id cannot be keyed and are skipped.
		if (element != null && element.getId() != null) {
			objectsToLock.put(element.getId(), element);
			// putIfAbsent keeps the first baseline, so adding an element again does not hide a
			// save made by another editor in the meantime.
			loadedVersions.putIfAbsent(element.getId(), VERSIONS.getOrDefault(element.getId(), 0));
		}
	}

	/**
	 * Called when the editor becomes dirty: takes the locks on the element and the other elements to lock. If an
	 * element is locked by another editor or needs a reload, the editor becomes read-only instead.
	 */
	public void aquireLocksAfterFirstChange(SequenceDiagramEditor editor, SDSequenceDiagramCTO element) {
		// The edited element joins the set first, so it is checked and locked together with the
		// others.
		addObjectToLock(element);
		boolean ok = true;
		for (final Map.Entry<String, ModelElementTO> entry : objectsToLock.entrySet()) {
			final String id = entry.getKey();
			final LockSupport holder = LOCKS.get(id);
			// One element locked by another instance, or saved elsewhere since loading, is enough
			// for this call to take no lock at all.
			if ((holder != null && holder != this) || isReloadNeeded(entry.getValue())) {
				ok = false;
				break;
			}
		}
		if (ok) {
			final long now = System.currentTimeMillis();
			for (final String id : objectsToLock.keySet()) {
				// All elements get the same timestamp; an entry this instance already held is
				// simply overwritten.
				LOCKS.put(id, this);
				LOCK_TIMES.put(id, now);
			}
		}
		// writable follows the outcome, so a failed attempt leaves the editor read-only until
		// loaded runs again or a later attempt succeeds.
		setWritable(editor, ok);
		if (editor != null && element != null) {
			updateTitle(editor, element);
		}
	}

	/** Gives up all locks this editor holds; the editor's title shows it. */
	public void releaseLocks() {
		// removeIf drops exactly the entries whose holder is this instance, together with their
		// timestamps.
		LOCKS.entrySet().removeIf(entry -> {
			if (entry.getValue() == this) {
				LOCK_TIMES.remove(entry.getKey());
				return true;
			}
			return false;
		});
		// After dispose the title is left alone; before the first updateTitle the stored editor is
		// null and updateTitle returns at once.
		if (!disposed) {
			updateTitle(titledEditor, titledElement);
		}
	}

	/** @return whether another editor saved the element after this editor loaded it */
	public boolean isReloadNeeded(SDSequenceDiagramCTO element) {
		return isReloadNeeded((ModelElementTO) element);
	}

	private boolean isReloadNeeded(ModelElementTO element) {
		if (element == null || element.getId() == null) {
			return false;
		}
		final Integer loaded = loadedVersions.get(element.getId());
		// An element this instance never loaded has no baseline and never needs a reload; an
		// element never saved counts as 0.
		return loaded != null && loaded.intValue() != VERSIONS.getOrDefault(element.getId(), 0).intValue();
	}

	/** @return whether the editor may change its element */
	public boolean isWritable() {
		return writable;
	}

	/** @return whether this editor holds the lock on the element */
	public boolean holdsLock(ModelElementTO element) {
		// Compares by identity: true only when this very instance is the recorded holder.
		return element != null && element.getId() != null && LOCKS.get(element.getId()) == this;
	}

	/**
	 * Called when the editor has loaded its element: the element is the one to lock; the editor is writable unless
	 * another editor holds the lock on it.
	 */
	public void loaded(SequenceDiagramEditor editor, SDSequenceDiagramCTO element) {
		if (element == null) {
			return;
		}
		// Clearing both maps makes the just-loaded state the new baseline, so isReloadNeeded is
		// false again after a reload, and it drops the elements added for the previous content.
		objectsToLock.clear();
		loadedVersions.clear();
		addObjectToLock(element);
		final LockSupport holder = LOCKS.get(element.getId());
		// Loading takes no lock; it only decides writability, so an element held by another
		// instance opens read-only.
		setWritable(editor, holder == null || holder == this);
		updateTitle(editor, element);
	}

	/** Schedules the periodic autosave of the editor; the base does none (see {@code IAutoSave}). */
	public void scheduleAutoSave() {
	}

	/** Starts the periodic refresh of the locks this editor holds; it ends with {@link #dispose()}. */
	public void scheduleLockRefresh() {
		// One job per instance, and none after dispose.
		if (refreshJob != null || disposed) {
			return;
		}
		refreshJob = new Job("Refresh locks") { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// A run after dispose returns without rescheduling, which ends the chain;
				// otherwise each run schedules the next one an interval later.
				if (disposed) {
					return Status.OK_STATUS;
				}
				final long now = System.currentTimeMillis();
				// Only the timestamps of entries held by this instance are renewed; other editors'
				// locks are left to their own jobs.
				LOCKS.forEach((id, holder) -> {
					if (holder == LockSupport.this) {
						LOCK_TIMES.put(id, now);
					}
				});
				schedule(LOCK_REFRESH_INTERVAL);
				return Status.OK_STATUS;
			}
		};
		// A system job is not shown in the progress view.
		refreshJob.setSystem(true);
		refreshJob.schedule(LOCK_REFRESH_INTERVAL);
	}

	/** Shows the element's name and lock state in the editor's title and tool tip. */
	public void updateTitle(SequenceDiagramEditor editor, SDSequenceDiagramCTO element) {
		if (editor == null || element == null) {
			return;
		}
		titledEditor = editor;
		titledElement = element;
		final String name = element.getName() == null ? "" : element.getName().getDisplayText(); //$NON-NLS-1$
		// The lock and reload state are read now, on the calling thread; a lock held by another
		// instance is shown as "another editor".
		final LockSupport holder = element.getId() == null ? null : LOCKS.get(element.getId());
		final Object other = holder != null && holder != this ? "another editor" : null; //$NON-NLS-1$
		final boolean reload = isReloadNeeded(element);
		final Runnable update = () -> {
			// The part name shows the reload hint in preference to the read-only hint; the tool
			// tip carries the full calculated name, including the dirty mark.
			editor.setPartName(name + (reload ? " (reload needed)" : writable ? "" : " (read-only)")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			editor.setTitleToolTip(calculateName(name, writable, other, editor.isDirty(), element.getType()));
		};
		// On a UI thread the title changes at once; from any other thread the update is posted to
		// the default display.
		final Display display = Display.getCurrent();
		if (display != null) {
			update.run();
		} else {
			Display.getDefault().asyncExec(update);
		}
	}

	/** Gives up the locks and ends the lock refresh. */
	public void dispose() {
		// The flag is set before releaseLocks so that call skips the title update of the closing
		// editor.
		disposed = true;
		releaseLocks();
		if (refreshJob != null) {
			refreshJob.cancel();
			refreshJob = null;
		}
	}

	private void setWritable(SequenceDiagramEditor editor, boolean value) {
		this.writable = value;
		if (editor != null) {
			editor.setWritable(value);
			// a read-only editor refuses edits: its body and header parts give no executable commands
			for (final DiagramEditor part : new DiagramEditor[] { editor, editor.getHeaderEditor() }) {
				if (part != null && part.getDiagramEditPart() != null) {
					if (value) {
						part.getDiagramEditPart().enableEditMode();
					} else {
						part.getDiagramEditPart().disableEditMode();
					}
				}
			}
		}
	}
}
