package de.vw.exam.client.common.diagram.editor;

import de.vw.exam.client.common.editor.ISelectableEditorPart;

/** A diagram editor that selects its diagram elements by their local ids. */
public interface ISelectableDiagramEditorPart extends ISelectableEditorPart {
}
