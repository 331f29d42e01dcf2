package de.vw.exam.client.common.editor.lock;

/** An editor that holds server locks on the elements it changes; the client asks it to take or give them up. */
public interface ILockingEditor {

	/** Takes the locks on the edited elements (as after the first change). */
	void getLocks();

	/** Gives up the locks the editor holds. */
	void releaseLocks();
}
