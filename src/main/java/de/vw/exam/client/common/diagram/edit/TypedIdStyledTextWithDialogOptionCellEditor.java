/*
 * Builds the cell editor's control as a two-column composite, with the typed-id text filling the
 * width and a push button at the end. A press on the button suspends focus-loss handling at mouse
 * down, then on selection opens the subclass's dialog. A returned expression is written into the
 * text, marked dirty and applied, and the editor is deactivated; otherwise focus goes back to the
 * text. The text field is what getTypedIdStyledText returns, so it is null until createControl has
 * run.
 */
package de.vw.exam.client.common.diagram.edit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import de.vw.exam.client.common.ui.celleditor.TypedIdStyledTextCellEditor;
import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

/**
 * Typed-id text cell editor with a "..." button beside the text: the button opens a dialog
 * ({@link #openDialogBox(Control)}); the value it returns replaces the text.
 */
public abstract class TypedIdStyledTextWithDialogOptionCellEditor extends TypedIdStyledTextCellEditor {

	private TypedIdStyledText text;
	private Button button;

	protected TypedIdStyledTextWithDialogOptionCellEditor(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected Control createControl(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		final GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 1;
		composite.setLayout(layout);
		composite.setFont(parent.getFont());
		text = createText(composite);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button = new Button(composite, SWT.PUSH);
		button.setText("..."); //$NON-NLS-1$
		button.setLayoutData(new GridData(SWT.END, SWT.FILL, false, true));
		// Suspension starts at mouse down, ahead of the selection event, and the finally block
		// below lifts it whatever the dialog returns or throws.
		button.addListener(SWT.MouseDown, e -> setFocusLossSuspended(true));
		button.addListener(SWT.Selection, e -> {
			try {
				final Object value = openDialogBox(composite);
				if (value instanceof ExpandedReferencingStringTO) {
					text.setExpression((ExpandedReferencingStringTO) value);
					markDirty();
					// Apply first, then deactivate; the return skips refocusing the text, which
					// the deactivated editor no longer needs.
					fireApplyEditorValue();
					deactivate();
					return;
				}
			} finally {
				setFocusLossSuspended(false);
			}
			// After a cancel or a non-expression result, focus returns to the text if it still
			// exists.
			if (!text.isDisposed()) {
				text.setFocus();
			}
		});
		return composite;
	}

	/** A click on the "..." button takes the focus from the text first: then the dialog, not the focus loss, decides. */
	@Override
	protected void focusLost() {
		// super.focusLost is skipped only while the mouse pointer is over an undisposed button;
		// with no button, the normal focus loss runs.
		if (button == null || button.isDisposed() || button.getDisplay().getCursorControl() != button) {
			super.focusLost();
		}
	}

	/** Opens the dialog; @return the new value (an expression), or null if the dialog was cancelled */
	protected abstract Object openDialogBox(Control cellEditorWindow);

	@Override
	public TypedIdStyledText getTypedIdStyledText() {
		return text;
	}
}
