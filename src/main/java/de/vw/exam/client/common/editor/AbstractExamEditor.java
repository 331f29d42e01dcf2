/*
 * Base of the model editors, holding no state, with one static step after a save. The server's
 * answer goes straight to LockSupport, so all lock bookkeeping lives there; the protected
 * constructor only allows subclasses.
 */
package de.vw.exam.client.common.editor;

import de.vw.exam.client.common.editor.lock.LockSupport;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

/**
 * Common ground of the EXAM model editors: what an editor does after the server answered a save.
 */
public abstract class AbstractExamEditor {

	protected AbstractExamEditor() {
	}

	/**
	 * Records the locking state the server returned for a saved element: a lock object means the user keeps the
	 * lock on the element (the editing editor's lock support holds it and counts the saved state as its loaded
	 * state); {@code null} means the server released it.
	 */
	public static void updateLockingStatus(SDSequenceDiagramCTO element, LockedObjectTO lock) {
		LockSupport.updateLockingStatus(element, lock);
	}
}
