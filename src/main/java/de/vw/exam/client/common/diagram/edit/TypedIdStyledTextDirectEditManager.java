package de.vw.exam.client.common.diagram.edit;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import de.vw.exam.client.common.ui.celleditor.TypedIdStyledTextCellEditor;
import de.vw.exam.client.common.ui.dialog.BaseValueEditDialog;
import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

/**
 * In-place editing of a label's text with typed references: a typed-id text cell editor (optionally with a "..."
 * button opening the value dialog) placed over the label's figure, at least as wide as the figure and growing with
 * the text. The subclass supplies the initial text ({@link #getInitText()}) and the value dialog
 * ({@link #createArgumentValueEditDialog(ModelElementTO)}); it may react before and after each text change
 * ({@link #toDoBeforeModify(VerifyEvent)}, {@link #toDoAfterModified(ModifyEvent)}).
 */
public abstract class TypedIdStyledTextDirectEditManager<T extends EObject> extends DirectEditManager {

	private final int style;
	private final boolean dialogOption;

	public TypedIdStyledTextDirectEditManager(ITextAwareEditPart source, int style, boolean isDialogOption) {
		// No editor type is passed because createCellEditorOn builds the cell editor itself; the
		// locator is set just below.
		super(source, null, null);
		this.style = style;
		this.dialogOption = isDialogOption;
		setLocator(new FigureLocator(source.getFigure()));
	}

	/** @return the referencing string the editor starts with */
	protected abstract ExpandedReferencingStringTO getInitText();

	/** @return the dialog the "..." button opens for the element */
	protected abstract BaseValueEditDialog<T> createArgumentValueEditDialog(ModelElementTO selectedElement);

	@Override
	protected CellEditor createCellEditorOn(Composite composite) {
		if (dialogOption) {
			return new TypedIdStyledTextWithDialogOptionCellEditor(composite, style) {
				@Override
				protected Object openDialogBox(Control cellEditorWindow) {
					// The dialog opens with no selected element; a null dialog or any result other
					// than OK gives null, which the dialog cell editor ignores.
					final BaseValueEditDialog<T> dialog = createArgumentValueEditDialog(null);
					if (dialog != null && dialog.open() == Window.OK) {
						return dialog.getEditedValue();
					}
					return null;
				}
			};
		}
		return new TypedIdStyledTextCellEditor(composite, style) {
		};
	}

	@Override
	public TypedIdStyledTextCellEditor getCellEditor() {
		// The cast holds because createCellEditorOn only creates TypedIdStyledTextCellEditor
		// instances, the dialog variant being a subclass.
		return (TypedIdStyledTextCellEditor) super.getCellEditor();
	}

	@Override
	protected void initCellEditor() {
		final TypedIdStyledTextCellEditor cellEditor = getCellEditor();
		final TypedIdStyledText text = cellEditor.getTypedIdStyledText();
		final IFigure figure = getEditPart().getFigure();
		if (figure.getFont() != null) {
			// The label's font is copied so the editor text has the label's size; without a font,
			// the text keeps its default.
			text.setFont(figure.getFont());
		}
		// The value is set before the listeners are added, so writing the initial text triggers
		// neither hook nor a relocation.
		cellEditor.setValue(getInitText());
		// once the editor is brought down (e.g. Tab moved on), late changes of its text are no longer followed
		text.addVerifyListener(event -> {
			if (getCellEditor() == cellEditor) {
				toDoBeforeModify(event);
			}
		});
		text.addModifyListener(event -> {
			if (getCellEditor() == cellEditor) {
				toDoAfterModified(event);
				// Each change re-runs the locator so the editor widens as the text grows.
				placeCellEditor();
			}
		});
	}

	/** Called before each change of the text. */
	protected void toDoBeforeModify(VerifyEvent event) {
	}

	/** Called after each change of the text. */
	protected void toDoAfterModified(ModifyEvent event) {
	}

	/** Places the editor over the figure: the figure's absolute bounds, widened to the text's size. */
	private static final class FigureLocator implements CellEditorLocator {

		private final IFigure figure;

		FigureLocator(IFigure figure) {
			this.figure = figure;
		}

		@Override
		public void relocate(CellEditor cellEditor) {
			final Control control = cellEditor.getControl();
			if (control == null || control.isDisposed()) {
				return;
			}
			// A copy is needed because translateToAbsolute changes the rectangle in place, and the
			// figure's own bounds must stay as they are.
			final Rectangle rect = figure.getBounds().getCopy();
			figure.translateToAbsolute(rect);
			final Point preferred = control.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			// Width is the largest of the figure width, preferred text width + 4, and the current
			// width, so the editor never shrinks while typing. For example, figure 80, preferred
			// 120 and current 100 give 124. Height is the larger of the figure's and the preferred
			// height.
			final int width = Math.max(rect.width, preferred.x + 4);
			final int height = Math.max(rect.height, preferred.y);
			final Point current = control.getSize();
			control.setBounds(rect.x, rect.y, Math.max(width, current.x), height);
		}
	}
}
