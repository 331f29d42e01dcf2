/*
 * Tests LockSupport on bare diagram objects, with no server or workbench: two LockSupport
 * instances act as two editors on the same element. The first test expects exclusive locking and a
 * handover after release. The second expects that a lock status update with no locked object
 * leaves the holding editor unlocked without a reload, while an editor that had only registered
 * the element needs a reload and cannot lock it.
 */
package de.vw.exam.client.common.editor.lock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;

import org.junit.Test;

/** The lock rules J3 rests on: one holder per element, release, reload after another editor's save. */
public class BuildLockSupportTest {

	private static SDSequenceDiagramCTO diagram(String id) {
		final SDSequenceDiagramCTO cto = SequenceDiagramMeta.FACTORY.createSDSequenceDiagramCTO();
		// id is set through its feature name because SDSequenceDiagramCTO shows no id setter; each
		// test uses its own id.
		cto.eSet(cto.eClass().getEStructuralFeature("id"), id);
		return cto;
	}

	@Test
	public void lockedByOneEditorTheOtherIsReadOnlyUntilReleased() {
		final SDSequenceDiagramCTO cto = diagram("lock.one");
		final LockSupport first = new LockSupport();
		final LockSupport second = new LockSupport();
		// Both editors try to lock after a first change, and the asserts expect only the earlier
		// call to succeed.
		first.aquireLocksAfterFirstChange(null, cto);
		second.aquireLocksAfterFirstChange(null, cto);
		assertTrue(first.holdsLock(cto) && first.isWritable());
		assertFalse(second.holdsLock(cto) || second.isWritable());
		first.releaseLocks();
		// After the first editor releases, the second editor's repeated attempt is expected to get
		// the lock and become writable.
		second.aquireLocksAfterFirstChange(null, cto);
		assertTrue(second.holdsLock(cto) && second.isWritable());
		second.releaseLocks();
	}

	@Test
	public void afterAnotherEditorSavedTheElementNeedsAReloadAndIsNotLocked() {
		final SDSequenceDiagramCTO cto = diagram("lock.two");
		final LockSupport saver = new LockSupport();
		final LockSupport stale = new LockSupport();
		// stale only registers the element for locking, without acquiring a lock.
		stale.addObjectToLock(cto);
		saver.aquireLocksAfterFirstChange(null, cto);
		// Static status update for the element with a null LockedObjectTO. The asserts expect the
		// saver to lose its lock and need no reload, while stale needs one.
		LockSupport.updateLockingStatus(cto, (LockedObjectTO) null);
		assertFalse(saver.holdsLock(cto) || saver.isReloadNeeded(cto));
		assertTrue(stale.isReloadNeeded(cto));
		// Trying again does not help: the element stays unlocked and read-only for stale.
		stale.aquireLocksAfterFirstChange(null, cto);
		assertFalse(stale.holdsLock(cto) || stale.isWritable());
	}
}
