/*
 * Builds a modeless find/replace window and turns each button press into one call on the editor
 * that is active at that moment. buttonPressed looks up the target, reads the two text fields and
 * calls find, replace or replaceAll. showResult then moves the start position for the next search
 * and writes the outcome to the status label. The start field is the only state kept between
 * presses: it begins as the constructor's value and afterwards follows the results.
 */
package de.vw.exam.client.common.editor.findreplace;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;

import de.vw.exam.client.utilities.util.rcp.RCPTools;

/**
 * Non-modal find/replace dialog. Each button works on the editor that is active at that moment, if it offers
 * {@link IFindReplace}: Find finds the next occurrence, Replace replaces the found one and finds the next, Replace
 * All replaces all. The first search starts where the dialog was told to; later ones go on from the selection,
 * and after reaching the end the next search starts from the top again. The outcome is shown in the status line.
 */
public class FindReplaceDialog extends Dialog {

	/**
	 * Button ids above CLIENT_ID, so they do not clash with standard ids such as CLOSE_ID that
	 * Dialog handles itself.
	 */
	private static final int FIND_ID = IDialogConstants.CLIENT_ID + 1;
	private static final int REPLACE_ID = IDialogConstants.CLIENT_ID + 2;
	private static final int REPLACE_ALL_ID = IDialogConstants.CLIENT_ID + 3;

	private final String message;
	private final String initValue;
	private FindStart start;
	private Text findText;
	private Text replaceText;
	private Label status;

	/**
	 * A null message or initial value becomes empty text and a null start becomes START_FROM_TOP,
	 * so these fields are never null later. Not blocking on open lets open() return at once, so
	 * the user can keep working in the editor while the window stays up.
	 */
	public FindReplaceDialog(String message, String initValue, FindStart start) {
		super(RCPTools.getActiveShell());
		this.message = message == null ? "" : message; //$NON-NLS-1$
		this.initValue = initValue == null ? "" : initValue; //$NON-NLS-1$
		this.start = start == null ? FindStart.START_FROM_TOP : start;
		setShellStyle(SWT.DIALOG_TRIM | SWT.MODELESS | SWT.RESIZE);
		setBlockOnOpen(false);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Find/Replace"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		// The intro and status labels span both grid columns; the rows between them pair a label
		// with a text field.
		area.setLayout(new GridLayout(2, false));
		final Label intro = new Label(area, SWT.WRAP);
		intro.setText(message);
		intro.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		new Label(area, SWT.NONE).setText("Find:"); //$NON-NLS-1$
		findText = new Text(area, SWT.BORDER);
		findText.setText(initValue);
		final GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// Only the Find field gets a width hint; the Replace field fills the same column, so both
		// come out equally wide.
		textData.widthHint = 250;
		findText.setLayoutData(textData);
		new Label(area, SWT.NONE).setText("Replace with:"); //$NON-NLS-1$
		replaceText = new Text(area, SWT.BORDER);
		replaceText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		status = new Label(area, SWT.NONE);
		status.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		final Button find = createButton(parent, FIND_ID, "&Find", true); //$NON-NLS-1$
		// Making Find the shell's default button lets Enter in either field run a search.
		parent.getShell().setDefaultButton(find);
		createButton(parent, REPLACE_ID, "&Replace", false); //$NON-NLS-1$
		createButton(parent, REPLACE_ALL_ID, "Replace &All", false); //$NON-NLS-1$
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.CLOSE_ID) {
			close();
			return;
		}
		// The target is looked up on every press rather than once, so the dialog follows whichever
		// editor is active now.
		final IFindReplace target = getTarget();
		if (target == null) {
			status.setText("The active editor does not support find/replace"); //$NON-NLS-1$
			return;
		}
		final String search = findText.getText();
		// Find with an empty text still goes to the editor; only the two replace buttons stop
		// here.
		if (search.isEmpty() && buttonId != FIND_ID) {
			// an empty Find text matches nothing: nothing is replaced
			showResult(FindResult.NOTHING_DONE);
			return;
		}
		final FindResult result;
		switch (buttonId) {
		case FIND_ID:
			result = target.find(search, start);
			break;
		case REPLACE_ID:
			result = target.replace(search, replaceText.getText(), start);
			break;
		case REPLACE_ALL_ID:
			// Replace All passes no start position, so the start field only matters for Find and
			// Replace.
			result = target.replaceAll(search, replaceText.getText());
			break;
		default:
			// Any other id goes to Dialog's default handling and shows no result.
			super.buttonPressed(buttonId);
			return;
		}
		showResult(result);
	}

	private void showResult(FindResult result) {
		// Reaching the end restarts the next search at the top, and a match makes the next one
		// continue after the selection; NOTHING_DONE and null keep the current start. Example:
		// start is START_FROM_TOP, Find returns FOUND_NEXT, so the second Find is called with
		// START_FROM_SELECTION.
		if (result == FindResult.REACHED_BOTTOM || result == FindResult.REACHED_BOTTOM_AFTER_REPLACE) {
			start = FindStart.START_FROM_TOP;
		} else if (result == FindResult.FOUND_NEXT) {
			start = FindStart.START_FROM_SELECTION;
		}
		String text;
		// A null result is shown like NOTHING_DONE, a match clears the status text, and
		// REACHED_BOTTOM_AFTER_REPLACE is the remaining case.
		if (result == null || result == FindResult.NOTHING_DONE) {
			text = "String not found"; //$NON-NLS-1$
		} else if (result == FindResult.FOUND_NEXT) {
			text = ""; //$NON-NLS-1$
		} else if (result == FindResult.REACHED_BOTTOM) {
			text = "End of diagram reached; the next search starts at the top"; //$NON-NLS-1$
		} else {
			text = "Replaced; end of diagram reached"; //$NON-NLS-1$
		}
		// The label may already be disposed once the window is closed; layout() runs again so a
		// longer text gets room.
		if (status != null && !status.isDisposed()) {
			status.setText(text);
			status.getParent().layout();
		}
	}

	private static IFindReplace getTarget() {
		final IEditorPart editor = RCPTools.getActiveEditor();
		// Editors that do not implement IFindReplace give null, which buttonPressed reports in the
		// status line.
		return editor instanceof IFindReplace ? (IFindReplace) editor : null;
	}
}
