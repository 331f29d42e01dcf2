package de.vw.exam.client.common.editor;

/** An editor that can select the objects named by their (local) ids, e.g. to show a search hit or debug position. */
public interface ISelectableEditorPart {

	/** Selects (and reveals) the objects with the ids; unknown ids are ignored. */
	void selectObjects(String[] ids);
}
