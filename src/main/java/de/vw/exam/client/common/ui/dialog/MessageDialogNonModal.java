/*
 * Shows an OK-only message dialog that has no modal flag, and its open call returns at once.
 */
package de.vw.exam.client.common.ui.dialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/** Message dialog that does not block: the user can go on working while it is shown. */
public class MessageDialogNonModal extends MessageDialog {

	public MessageDialogNonModal(Shell parent, String title, String message, int kind) {
		// With no image given, the kind chooses the icon, and index 0 makes OK the default button.
		super(parent, title, null, message, kind, 0, IDialogConstants.OK_LABEL);
		// Replaces the inherited style rather than adding to it, so the application-modal flag is
		// dropped.
		setShellStyle(SWT.DIALOG_TRIM | SWT.MODELESS | SWT.RESIZE);
		// open returns without waiting, so its return code is not the user's choice.
		setBlockOnOpen(false);
	}

	/** Shows a warning and returns at once. */
	public static void openWarning(Shell parent, String title, String message) {
		new MessageDialogNonModal(parent, title, message, WARNING).open();
	}
}
