package de.vw.exam.client.common.editor.autosave;

/** Something that saves its editor periodically. */
public interface IAutoSave {

	/** Schedules the periodic autosave (again). */
	void scheduleAutoSave();
}
