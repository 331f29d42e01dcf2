/*
 * Couples a sequence diagram editor's dirty state to locking and auto-save. When the editor fires
 * a dirty-state property change, a clean editor releases its locks, and a dirty one acquires
 * locks, passing the editor and its diagram CTO. Auto-save hands AutoSaveTools a runnable from the
 * builder supplied at construction.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.common.editor.autosave.AutoSaveTools;
import de.vw.exam.client.common.editor.autosave.IAutoSave;
import de.vw.exam.client.common.editor.lock.LockSupport;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;

public class SequenceDiagramEditorLockSupport extends LockSupport implements IPropertyListener, IAutoSave {

	private final IEditorPartLockRunnableBuilder autoLockRunnableBuilder;

	/**
	 * Create an instance.
	 * @param builder The builder.
	 */
	public SequenceDiagramEditorLockSupport(IEditorPartLockRunnableBuilder builder) {
		autoLockRunnableBuilder = builder;
	}

	@Override
	public void propertyChanged(Object source, int propId) {

		// Only dirty-state events from a SequenceDiagramEditor matter; other sources and property
		// IDs are ignored.
		if ((source instanceof SequenceDiagramEditor) && (IEditorPart.PROP_DIRTY == propId)) {

			SequenceDiagramEditor sdEditor = (SequenceDiagramEditor) source;

			// The editor is re-queried rather than trusting the event, so the current dirty flag
			// decides between releasing and acquiring.
			if (!sdEditor.isDirty()) {
				releaseLocks();
			} else {
				aquireLocksAfterFirstChange(sdEditor, sdEditor.getDiagramCTO());
			}

		}
	}

	@Override
	public void scheduleAutoSave() {
		// A new runnable is built on each call instead of being reused.
		AutoSaveTools.autoSave(getAutoLockRunnableBuilder().buildEditorPartAutoSaveRunnable());
	}

	public IEditorPartLockRunnableBuilder getAutoLockRunnableBuilder() {
		return autoLockRunnableBuilder;
	}

}
