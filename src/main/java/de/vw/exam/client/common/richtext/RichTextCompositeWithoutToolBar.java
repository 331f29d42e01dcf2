/*
 * Wraps a borderless RichTextField in a composite whose FillLayout gives the text its whole area,
 * with no tool bar and no style toggling. Only RTF access and the automation handle are exposed,
 * so callers work with it through getRtf, setRtf or RichTextUtil.
 */
package de.vw.exam.client.common.richtext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.widgets.Shell;

/**
 * A bare rich text control (no tool bar), e.g. hidden in a temporary shell to merge step texts into one RTF
 * document through {@link RichTextUtil}.
 */
public class RichTextCompositeWithoutToolBar extends org.eclipse.swt.widgets.Composite {

	private final RichTextField field;

	public RichTextCompositeWithoutToolBar(Shell shell, GridData layoutData) {
		super(shell, SWT.NONE);
		setLayout(new FillLayout());
		if (layoutData != null) {
			setLayoutData(layoutData);
		}
		field = new RichTextField(this, SWT.NONE);
	}

	/** @return the rich text control's automation handle */
	public OleAutomation getOleAutomation() {
		return field.automation;
	}

	/** @return the text with its styles as RTF */
	public String getRtf() {
		return field.getRtf();
	}

	/** Shows the RTF (plain text is shown as it is). */
	public void setRtf(String rtf) {
		field.setRtf(rtf);
	}
}
