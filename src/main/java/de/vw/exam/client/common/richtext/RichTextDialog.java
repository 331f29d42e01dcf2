/*
 * Shows a resizable, maximisable modal dialog whose area holds a self-sizing rich text box with a
 * tool bar, filled with the initial text. launch blocks until the dialog closes. okPressed
 * captures the box's RTF just before closing, and launch returns that RTF only when the return
 * code is OK.
 */
package de.vw.exam.client.common.richtext;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import de.vw.exam.client.utilities.util.rcp.RCPTools;

/**
 * Modal dialog editing a rich text (RTF or plain text) in a rich text box with formatting tool bar.
 * {@link #launch(Object)} opens it and answers the edited RTF, or null if the user cancelled.
 */
public class RichTextDialog extends Dialog {

	private final String initialText;
	private RelayoutableRichTextComposite richText;
	private String result;

	public RichTextDialog(String initialText) {
		super(RCPTools.getActiveShell());
		// A null initial text opens an empty box.
		this.initialText = initialText == null ? "" : initialText; //$NON-NLS-1$
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Edit Step Text"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 450;
		data.heightHint = 200;
		richText = new RelayoutableRichTextComposite(area, data, true, true);
		richText.setRtf(initialText);
		return area;
	}

	@Override
	protected Point getInitialSize() {
		final Point size = super.getInitialSize();
		// The dialog opens at least 500 by 300 pixels, even if its content asks for less.
		return new Point(Math.max(size.x, 500), Math.max(size.y, 300));
	}

	@Override
	protected void okPressed() {
		// The RTF must be read here, because super.okPressed closes the dialog and disposes the
		// box.
		result = richText.getRtf();
		super.okPressed();
	}

	/**
	 * Opens the dialog (modal).
	 *
	 * @param context not used
	 * @return the edited text as RTF, null if cancelled
	 */
	public String launch(Object context) {
		// Clearing the result first makes a cancelled second launch return null instead of an
		// earlier result.
		result = null;
		setBlockOnOpen(true);
		open();
		return getReturnCode() == OK ? result : null;
	}
}
