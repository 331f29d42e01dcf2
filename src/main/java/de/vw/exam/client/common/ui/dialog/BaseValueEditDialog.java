/*
 * Subclasses supply the title, the starting value, the label, the owning element and the browser
 * filter. createDialogContents calls all of these while it builds the widgets. The browser feeds
 * the value text by double click, which inserts at the caret, or by dragging through
 * LocalSelectionTransfer. OK converts the text into editedValue, while Cancel leaves it null.
 * Bounds are remembered once for each concrete dialog class.
 */
package de.vw.exam.client.common.ui.dialog;

import java.util.Collections;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.dnd.BrowserDragSourceAdapter;
import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;

/**
 * Dialog editing a value (an expression with typed references) of a transfer object: the model browser on the
 * left, the value text on the right. Elements double-clicked or dragged from the browser are inserted as references
 * at the caret. The edited value is {@link #getEditedValue()} after OK; the transfer object itself is not changed.
 */
public abstract class BaseValueEditDialog<T extends EObject> extends TrayDialog {

	/** the kind of the element the value belongs to (e.g. the argument's kind) */
	protected ElementKind realKind;
	/** the transfer object whose value is edited */
	protected T valueTO;

	private TreeViewer browserTreeViewer;
	private TypedIdStyledText valueText;
	private ExamExpressionTO editedValue;

	public BaseValueEditDialog(Shell parent, T valueTO) {
		// Without a parent, the active shell becomes the parent.
		super(parent != null ? parent : RCPTools.getActiveShell());
		this.valueTO = valueTO;
		// Adds resize and maximize to the default dialog style so the two panes can be enlarged.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}

	/** Sets the title of the dialog's shell. */
	protected abstract void setShellTitle();

	/** @return a copy of the value to edit (null: empty) */
	protected abstract ExamExpressionTO getValue();

	/** @return the text above the value field */
	protected abstract String getValueLabelText();

	/** @return the model element the value belongs to (e.g. the argument) */
	protected abstract ModelElementTO getElementFromValue();

	/** @return the filter of the model browser */
	protected abstract BrowserViewFilter getFilter();

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(1, false));
		createDialogContents(area);
		return area;
	}

	/** Creates the browser and the value field. */
	protected void createDialogContents(Composite dialogAreaComposite) {
		setShellTitle();
		final ModelElementTO element = getElementFromValue();
		// realKind is set here, not in the constructor, so it is null until the dialog area
		// exists; it is ARGUMENT when the element or its kind is missing.
		realKind = element != null && element.getType() != null ? element.getType() : ElementKind.ARGUMENT;
		final SashForm sash = new SashForm(dialogAreaComposite, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final Composite left = new Composite(sash, SWT.NONE);
		left.setLayout(new GridLayout(1, false));
		browserTreeViewer = DialogFactory.createBrowserTree(left, getFilter(), Collections.emptySet());
		// Copy and link drags carry the tree selection through LocalSelectionTransfer, by way of
		// the drag source adapter.
		browserTreeViewer.addDragSupport(DND.DROP_COPY | DND.DROP_LINK,
				new Transfer[] { LocalSelectionTransfer.getTransfer() },
				new BrowserDragSourceAdapter(browserTreeViewer));
		browserTreeViewer.addDoubleClickListener(event -> {
			// The null check covers a double click that comes before the value field exists.
			if (event.getSelection() instanceof IStructuredSelection && valueText != null) {
				valueText.insertElements(((IStructuredSelection) event.getSelection()).toList());
				valueText.setFocus();
			}
		});
		final Composite right = new Composite(sash, SWT.NONE);
		right.setLayout(new GridLayout(1, false));
		final Label label = new Label(right, SWT.WRAP);
		label.setText(getValueLabelText());
		label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		valueText = new TypedIdStyledText(right, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		final GridData textData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Hints of 300 by 120 pixels give the field its starting size, and the sash weights later
		// split the width 45 to 55.
		textData.widthHint = 300;
		textData.heightHint = 120;
		valueText.setLayoutData(textData);
		// Loads the copy from the subclass, so typing does not change the transfer object.
		valueText.setExpression(getValue());
		sash.setWeights(new int[] { 45, 55 });
	}

	/** @return the model browser */
	public TreeViewer getBrowserTreeViewer() {
		return browserTreeViewer;
	}

	/** @return the value field */
	protected TypedIdStyledText getValueText() {
		return valueText;
	}

	/** @return the value as edited, null before OK */
	public ExamExpressionTO getEditedValue() {
		return editedValue;
	}

	@Override
	protected void okPressed() {
		// The text is converted here, before super.okPressed closes the dialog and disposes the
		// widget, after which it can no longer be read.
		editedValue = valueText == null ? null : valueText.toExamExpressionTO();
		super.okPressed();
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		// One bounds section for each concrete subclass, so each dialog keeps its own size and
		// position.
		return DialogSettingsStore.section(getClass());
	}
}
