/*
 * Runs in-place editing of a compartment part's rich step text with a GEF DirectEditManager.
 * initCellEditor loads the part's edit text into a RichTextCellEditor, which shows the plain form
 * in the composite's text widget. When read, the editor returns the unchanged rich text or rich
 * text rebuilt from the edited plain text. Between edits, getCellEditor answers an idle editor
 * without a control, so callers never get null.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.common.richtext.RelayoutableRichTextComposite;
import de.vw.exam.client.common.richtext.RichTextUtil;

import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Direct edit manager of the step text of a {@link RichTextCompartmentEditPart}: the step text is edited in a
 * rich text composite placed over the step by the {@link RichTextEditorCellEditorLocator}. The cell editor's value
 * is the step text (rich text); committing hands it to the part's direct edit command.
 */
public class RichTextDirectEditManager extends DirectEditManager {

	/** Answers {@link #getCellEditor()} while no editor is shown: no value, so the stored step text applies. */
	private final CellEditor idleCellEditor = new RichTextCellEditor();

	public RichTextDirectEditManager(RichTextCompartmentEditPart source) {
		// With no cell editor type and no locator passed, createCellEditorOn alone supplies the
		// editor.
		super(source, null, null);
	}

	@Override
	protected CellEditor createCellEditorOn(Composite composite) {
		return new RichTextCellEditor(composite);
	}

	@Override
	protected void initCellEditor() {
		String text = ((RichTextCompartmentEditPart) getEditPart()).getEditText();
		// A null edit text becomes empty, so the editor opens blank.
		getCellEditor().setValue(text == null ? "" : text); //$NON-NLS-1$
	}

	/** The shown cell editor; while none is shown one without a value. */
	@Override
	public CellEditor getCellEditor() {
		CellEditor editor = super.getCellEditor();
		return editor != null ? editor : idleCellEditor;
	}

	/** Closes the editor without applying its value. */
	public void bringDownEditor() {
		bringDown();
	}

	/**
	 * Cell editor on a rich text composite. Its text widget shows the plain text of the step text; once the user
	 * changed it, the value is the rich text made from the new plain text, otherwise the step text as it was.
	 */
	private static final class RichTextCellEditor extends CellEditor {
		private RelayoutableRichTextComposite composite;
		private Control textControl;
		/**
		 * Rich text as last set; it is returned unchanged unless the widget text differs from
		 * shownText.
		 */
		private String value;
		/**
		 * Plain text last put into the widget; comparing against it tells whether the user edited.
		 */
		private String shownText;

		/** An editor without a control. */
		RichTextCellEditor() {
			super();
		}

		RichTextCellEditor(Composite parent) {
			super(parent, SWT.NONE);
		}

		@Override
		protected Control createControl(Composite parent) {
			// Without a text widget no listeners are hooked, and getValue returns the value as
			// set.
			composite = new RelayoutableRichTextComposite(parent, new GridData(GridData.FILL_HORIZONTAL |
					GridData.FILL_VERTICAL), false, false);
			textControl = findTextControl(composite);
			if (textControl != null) {
				// Each change marks the editor dirty and reports a valid value, so the manager
				// sees the edit. setWidgetText also fires this listener when a value is loaded,
				// which is why doGetValue compares against shownText rather than relying on the
				// dirty flag.
				textControl.addListener(SWT.Modify, e -> {
					markDirty();
					valueChanged(true, true);
				});
				textControl.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent e) {
						// Losing focus goes through CellEditor.focusLost, which applies the value
						// by default.
						RichTextCellEditor.this.focusLost();
					}
				});
				textControl.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						// Escape cancels the edit; other keys go to the widget as usual.
						if (e.character == SWT.ESC) {
							fireCancelEditor();
						}
					}
				});
			}
			return composite;
		}

		/** The first text widget inside the composite, null if it has none. */
		private static Control findTextControl(Control control) {
			// The search is depth-first with children in order, so the first text widget met in
			// that order is used.
			if (control instanceof StyledText || control instanceof Text) {
				return control;
			}
			if (control instanceof Composite) {
				for (Control child : ((Composite) control).getChildren()) {
					Control found = findTextControl(child);
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		}

		private String getWidgetText() {
			if (textControl instanceof StyledText) {
				return ((StyledText) textControl).getText();
			}
			if (textControl instanceof Text) {
				return ((Text) textControl).getText();
			}
			return null;
		}

		private void setWidgetText(String text) {
			if (textControl instanceof StyledText) {
				((StyledText) textControl).setText(text);
			} else if (textControl instanceof Text) {
				((Text) textControl).setText(text);
			}
		}

		@Override
		protected Object doGetValue() {
			if (textControl == null || textControl.isDisposed()) {
				return value;
			}
			String text = getWidgetText();
			// An untouched widget returns the original rich text, so opening and committing
			// without a change keeps its formatting.
			if (text == null || text.equals(shownText)) {
				return value;
			}
			// Only the edited plain text is passed on, so any formatting of the old value is not
			// carried into the result.
			return RichTextUtil.getRichText(text);
		}

		@Override
		protected void doSetFocus() {
			if (textControl != null && !textControl.isDisposed()) {
				textControl.setFocus();
			} else if (composite != null && !composite.isDisposed()) {
				composite.setFocus();
			}
		}

		@Override
		protected void doSetValue(Object newValue) {
			// A value that is not a String is stored as null, shows as empty text and is what
			// getValue returns while the widget is untouched.
			value = newValue instanceof String ? (String) newValue : null;
			if (textControl != null && !textControl.isDisposed()) {
				// A null plain result also shows as empty, and shownText records exactly what the
				// widget received.
				String plain = value == null ? "" : RichTextUtil.getPlainTextNoException(value); //$NON-NLS-1$
				shownText = plain == null ? "" : plain; //$NON-NLS-1$
				setWidgetText(shownText);
			}
		}
	}
}
