package de.vw.exam.client.common.richtext;

/** An editor part that owns a rich text box used to edit and render rich texts (e.g. step texts). */
public interface IRichTextEditorPart {

	/** @return the part's rich text box */
	RelayoutableRichTextComposite getRtComposite();
}
