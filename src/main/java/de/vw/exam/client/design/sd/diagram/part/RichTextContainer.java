package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.common.richtext.IRichTextEditorPart;
import de.vw.exam.client.common.richtext.RichTextBoxComposite;

/**
 * Just an Extension of the existing {@link IRichTextEditorPart}. And contains one additional <code>get</code> method.
 * 
 */
public interface RichTextContainer extends IRichTextEditorPart {
	/**
	 * Get the {@link RichTextBoxComposite} See {@link IRichTextEditorPart} for details.
	 * 
	 * @return {@link RichTextBoxComposite} which is inside this element.
	 */
	public RichTextBoxComposite getRichTextComposite();

}
