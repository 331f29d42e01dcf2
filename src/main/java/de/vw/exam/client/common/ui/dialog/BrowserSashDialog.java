/*
 * createDialogArea builds the sash and lets the subclass fill the right side. Only then does it
 * wire selection tracking and restore the remembered selection, because both need any viewer
 * created there. selectedObject follows that viewer's selection, and okPressed stores it for the
 * dialog class in DialogSettingsStore. close asks the subclass for the result on every path and
 * keeps it for getResult.
 */
package de.vw.exam.client.common.ui.dialog;

import java.util.Collections;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;

/**
 * Modal dialog split in two: on the left the model browser tree (filtered by {@link #createBrowserViewFilter()}),
 * from which elements are dragged or picked, and on the right the subclass's editing area
 * ({@link #createRight(Composite)}). A subclass may name a viewer ({@link #getStructuredViewer()}) whose selection
 * is tracked and remembered; the dialog yields {@link #returnObjectAfterClose()} (also {@link #getResult()}).
 */
public abstract class BrowserSashDialog extends TrayDialog {

	private TreeViewer browserTreeViewer;
	private Object selectedObject;
	private Object result;

	public BrowserSashDialog(Shell shell) {
		super(shell);
		// Adds resize and maximize to the default dialog style.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(1, false));
		final SashForm sash = new SashForm(area, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final Composite left = new Composite(sash, SWT.NONE);
		left.setLayout(new GridLayout(1, false));
		browserTreeViewer = DialogFactory.createBrowserTree(left, createBrowserViewFilter(),
				Collections.emptySet());
		final Composite right = new Composite(sash, SWT.NONE);
		right.setLayout(new GridLayout(1, false));
		createRight(right);
		// The left tree gets 35 parts of the width and the editing area 65.
		sash.setWeights(new int[] { 35, 65 });
		// Runs after createRight, so a viewer created there is already available to be tracked.
		addSelectionChangeListener();
		// Restoring after the listener is added means the restored selection also updates
		// selectedObject.
		loadIndividualSettings();
		return area;
	}

	/** @return the filter of the browser tree */
	protected BrowserViewFilter createBrowserViewFilter() {
		return new BrowserViewFilter();
	}

	/** Creates the editing area in the right part; @return the composite holding it */
	protected abstract Composite createRight(Composite dialogAreaComposite);

	/** @return the model browser tree of the left part */
	public TreeViewer getBrowserTreeViewer() {
		return browserTreeViewer;
	}

	/** @return the viewer whose selection the dialog tracks (null: none) */
	protected StructuredViewer getStructuredViewer() {
		return null;
	}

	/** @return the element selected last in {@link #getStructuredViewer()} */
	protected Object getSelectedObject() {
		return selectedObject;
	}

	/** Tracks the selection of {@link #getStructuredViewer()}. */
	protected void addSelectionChangeListener() {
		final StructuredViewer viewer = getStructuredViewer();
		if (viewer != null) {
			viewer.addSelectionChangedListener(event -> {
				if (event.getSelection() instanceof IStructuredSelection) {
					// Only the first element of a multiple selection is kept, and an empty
					// selection sets it to null.
					selectedObject = ((IStructuredSelection) event.getSelection()).getFirstElement();
				}
			});
		}
	}

	/** Selects the element selected when the dialog was last confirmed. */
	protected void loadIndividualSettings() {
		final StructuredViewer viewer = getStructuredViewer();
		final Object last = DialogSettingsStore.lastSelection(getClass());
		if (viewer != null && last != null) {
			// Passing true for reveal scrolls the viewer to the restored element.
			viewer.setSelection(new StructuredSelection(last), true);
		}
	}

	/** Remembers the element selected now. */
	protected void saveIndividualSettings() {
		if (getStructuredViewer() != null) {
			// Saving a null selection removes the remembered element.
			DialogSettingsStore.rememberSelection(getClass(), selectedObject);
		}
	}

	/** @return what the dialog yields after it was closed */
	protected abstract Object returnObjectAfterClose();

	@Override
	protected void okPressed() {
		// Saved only on OK, so Cancel keeps the earlier selection.
		saveIndividualSettings();
		super.okPressed();
	}

	@Override
	public boolean close() {
		// close runs for OK, for Cancel and for closing the shell. The result is therefore taken
		// before super.close disposes the widgets the subclass may read.
		result = returnObjectAfterClose();
		return super.close();
	}

	/** @return what the dialog yielded when it was closed */
	public Object getResult() {
		return result;
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		// The bounds are stored in a section keyed by the concrete dialog class.
		return DialogSettingsStore.section(getClass());
	}
}
