/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.gmf.runtime.common.ui.services.parser.ParserOptions;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.viewers.ICellEditorValidator;

/** An edit part showing a text that can be edited in place (through a parser). */
public interface ITextAwareEditPart extends IGraphicalEditPart {
	String getEditText();

	void setLabelText(String text);

	ICellEditorValidator getEditTextValidator();

	IContentAssistProcessor getCompletionProcessor();

	ParserOptions getParserOptions();

	IParser getParser();
}
