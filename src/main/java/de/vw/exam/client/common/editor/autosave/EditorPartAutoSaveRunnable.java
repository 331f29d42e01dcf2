/*
 * Wraps a sequence diagram editor and its optional lock support for AutoSaveTools. getEditor is
 * the job key, isAlive tells the job whether to keep rescheduling, and run performs the save. It
 * touches the editor's control, so it must run on the display thread.
 */
package de.vw.exam.client.common.editor.autosave;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Control;

import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditorLockSupport;

/**
 * One autosave of an editor, run on the UI thread: saves the editor if it has unsaved changes and may be changed.
 */
public class EditorPartAutoSaveRunnable implements Runnable {

	private final SequenceDiagramEditor editor;
	private final SequenceDiagramEditorLockSupport lockSupport;

	public EditorPartAutoSaveRunnable(SequenceDiagramEditor editor, SequenceDiagramEditorLockSupport lockSupport) {
		this.editor = editor;
		this.lockSupport = lockSupport;
	}

	/** @return the editor this runnable saves */
	public SequenceDiagramEditor getEditor() {
		return editor;
	}

	/** @return whether the editor is still open (its control exists) */
	public boolean isAlive() {
		final Control control = editor.getGraphicalControl();
		return control != null && !control.isDisposed();
	}

	@Override
	public void run() {
		// A save happens only when the control exists, there are unsaved changes, and the lock
		// support is absent or writable. Otherwise the run does nothing and the job simply
		// reschedules.
		if (isAlive() && editor.isDirty() && (lockSupport == null || lockSupport.isWritable())) {
			editor.doSave(new NullProgressMonitor());
		}
	}
}
