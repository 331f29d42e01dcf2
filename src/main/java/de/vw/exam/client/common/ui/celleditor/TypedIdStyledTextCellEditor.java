/*
 * Edits a table or tree cell in a TypedIdStyledText. createControl builds the widget, and its
 * listeners turn typing into dirty and valueChanged notifications, and keys and focus loss into
 * apply or cancel. doSetValue loads the value and records a whitespace-only placeholder, and
 * doGetValue returns the empty expression while that placeholder is unchanged. The
 * focusLossSuspended flag is set from outside and is read by both the key handling and the focus
 * handling.
 */
package de.vw.exam.client.common.ui.celleditor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

/**
 * Cell editor of a text with typed references. Its value is an expression (an {@code ExamExpressionTO}); it also
 * takes a referencing string or database text. Enter applies the value, Escape cancels, leaving the editor applies
 * (unless focus loss is suspended, e.g. while a completion popup is open).
 */
public abstract class TypedIdStyledTextCellEditor extends CellEditor {

	private TypedIdStyledText text;
	/**
	 * When true, Enter and Escape are left to the text and the apply on focus loss is skipped.
	 */
	private boolean focusLossSuspended;
	/** the blanks shown for an empty value, or null */
	private String placeholder;

	protected TypedIdStyledTextCellEditor(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected Control createControl(Composite parent) {
		text = createText(parent);
		return text;
	}

	/** Creates the text control in the parent and hooks the editor's keys and focus handling to it. */
	protected TypedIdStyledText createText(Composite parent) {
		final TypedIdStyledText result = new TypedIdStyledText(parent, getStyle());
		result.setFont(parent.getFont());
		result.addModifyListener(e -> {
			// Validity is read before markDirty so that valueChanged gets the old state; the new
			// state is always reported as valid.
			final boolean old = isValueValid();
			markDirty();
			valueChanged(old, true);
		});
		result.addVerifyKeyListener(e -> {
			if (focusLossSuspended) {
				// a popup (e.g. code completion) handles Enter and Escape
				return;
			}
			// Only a plain Enter applies; Shift+Enter or Ctrl+Enter keep doit and so reach the
			// text widget.
			if ((e.character == SWT.CR || e.character == SWT.LF) && (e.stateMask & SWT.SHIFT) == 0
					&& (e.stateMask & SWT.CTRL) == 0) {
				// Clearing doit keeps the line break out of the text before the value is applied.
				e.doit = false;
				fireApplyEditorValue();
				deactivate();
			} else if (e.character == SWT.ESC) {
				e.doit = false;
				fireCancelEditor();
			}
		});
		result.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				TypedIdStyledTextCellEditor.this.focusLost();
			}
		});
		return result;
	}

	@Override
	protected void focusLost() {
		// Applies only while the editor is showing and not suspended, so the focus loss that
		// follows an Enter, which already deactivated the editor, does not apply a second time.
		if (!focusLossSuspended && isActivated()) {
			fireApplyEditorValue();
			deactivate();
		}
	}

	/** Suspends (or resumes) applying the value when the text loses the focus. */
	public void setFocusLossSuspended(boolean suspended) {
		this.focusLossSuspended = suspended;
	}

	/** @return the text control */
	public TypedIdStyledText getTypedIdStyledText() {
		return text;
	}

	@Override
	protected Object doGetValue() {
		final TypedIdStyledText text = getTypedIdStyledText();
		// Returns null while the control is not yet created or after it has been disposed.
		if (text == null || text.isDisposed()) {
			return null;
		}
		// the unchanged placeholder stands for the empty value
		return text.getUiText().equals(placeholder) ? TypedIdUtil.convertToExamExpressionTO(null) : text.toExamExpressionTO();
	}

	@Override
	protected void doSetFocus() {
		final TypedIdStyledText text = getTypedIdStyledText();
		if (text != null && !text.isDisposed()) {
			text.setFocus();
		}
	}

	@Override
	protected void doSetValue(Object value) {
		final TypedIdStyledText text = getTypedIdStyledText();
		if (text == null || text.isDisposed()) {
			return;
		}
		if (value instanceof ExpandedReferencingStringTO) {
			text.setExpression((ExpandedReferencingStringTO) value);
		} else {
			// Any other value, null included, is taken as database text, and null becomes the
			// empty string before the conversion.
			text.setExpression(TypedIdUtil.convertDbTextToRefString(value == null ? "" : value.toString(), null)); //$NON-NLS-1$
		}
		final String shown = text.getUiText();
		// Only a non-empty, all-whitespace display counts as the placeholder, e.g. "  "; an empty
		// text or real content clears it.
		placeholder = !shown.isEmpty() && shown.trim().isEmpty() ? shown : null;
	}
}
