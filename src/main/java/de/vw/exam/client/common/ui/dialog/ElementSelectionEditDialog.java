/*
 * Base for selection dialogs that leave remembering to their code. Nothing here calls
 * loadIndividualSettings or saveIndividualSettings, so a subclass or caller runs load once the
 * viewer has its input and runs save before the dialog closes. Restoring matches the stored
 * element by id against the top-level elements of a tree, because a fresh input may hold different
 * objects for the same element. close always captures the subclass's result for getResult.
 */
package de.vw.exam.client.common.ui.dialog;

import java.util.Objects;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

/**
 * Modal dialog in which the user picks a model element. The subclass fills the dialog area
 * ({@link #createDialogContents(Composite)}) and says what the dialog yields ({@link #returnObjectAfterClose()},
 * also available as {@link #getResult()} after closing). The dialog remembers its size and the element selected
 * last ({@link #saveIndividualSettings()} / {@link #loadIndividualSettings()}).
 */
public abstract class ElementSelectionEditDialog extends TrayDialog {

	private Object result;

	protected ElementSelectionEditDialog() {
		// Always parented to the active shell, since no constructor takes a parent.
		super(RCPTools.getActiveShell());
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(1, false));
		// Fills the parent so the area grows with the resizable shell.
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createDialogContents(area);
		return area;
	}

	/** Fills the dialog area. */
	protected abstract void createDialogContents(Composite dialogAreaComposite);

	/** @return what the dialog yields after it was closed */
	protected abstract Object returnObjectAfterClose();

	/** @return the viewer whose selection is remembered (null: none) */
	protected StructuredViewer getStructuredViewer() {
		return null;
	}

	@Override
	public boolean close() {
		// The result is taken before super.close disposes the widgets, on every way of closing.
		result = returnObjectAfterClose();
		return super.close();
	}

	/** @return what the dialog yielded when it was closed */
	public Object getResult() {
		return result;
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		return DialogSettingsStore.section(getClass());
	}

	/** Selects (and reveals) the element selected when the dialog was last confirmed. */
	public void loadIndividualSettings() {
		final StructuredViewer viewer = getStructuredViewer();
		final Object last = DialogSettingsStore.lastSelection(getClass());
		// Without a viewer or a remembered element, nothing is selected.
		if (viewer == null || last == null) {
			return;
		}
		final String id = idOf(last);
		// Only the top-level elements of a tree are searched; anything deeper falls through to
		// selecting the stored object itself.
		if (viewer instanceof TreeViewer && viewer.getContentProvider() instanceof ITreeContentProvider) {
			for (final Object root : ((ITreeContentProvider) viewer.getContentProvider())
					.getElements(viewer.getInput())) {
				// A stored element without an id never matches, e.g. one that is neither a
				// ModelElementTO nor a BrowserElementTO.
				if (id != null && Objects.equals(id, idOf(root))) {
					viewer.setSelection(new StructuredSelection(root), true);
					return;
				}
			}
		}
		// As a fallback, selects the stored object itself, which takes effect only if the viewer
		// can find that object.
		viewer.setSelection(new StructuredSelection(last), true);
	}

	/** Remembers the element selected now. */
	public void saveIndividualSettings() {
		final StructuredViewer viewer = getStructuredViewer();
		// Stores the first selected element, or removes the entry when nothing is selected.
		if (viewer != null && viewer.getSelection() instanceof IStructuredSelection) {
			DialogSettingsStore.rememberSelection(getClass(),
					((IStructuredSelection) viewer.getSelection()).getFirstElement());
		}
	}

	/**
	 * Ids let a ModelElementTO and a BrowserElementTO of the same element match each other; any
	 * other type yields null.
	 */
	static String idOf(Object element) {
		if (element instanceof ModelElementTO) {
			return ((ModelElementTO) element).getId();
		}
		return element instanceof BrowserElementTO ? ((BrowserElementTO) element).getId() : null;
	}
}
