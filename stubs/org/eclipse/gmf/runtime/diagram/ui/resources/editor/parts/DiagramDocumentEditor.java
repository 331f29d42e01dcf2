/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.resources.editor): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.parts;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IElementStateListener;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.MEditingDomainElement;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Diagram editor whose diagram is the document of its input, loaded and saved by a document provider.
 * {@link #setInput(IEditorInput)} runs {@link #doSetInput(IEditorInput, boolean)}: disconnect the old input, choose the
 * provider for the new one ({@code updateDocumentProvider}), give the input an editing domain, connect it, configure
 * the edit domain, set the title ({@code initializeTitle}). The diagram and the editing domain are read from the
 * provider's document of {@link #getEditorInput()}. Saving goes through the provider.
 */
public abstract class DiagramDocumentEditor extends DiagramEditor {

	private IDocumentProvider documentProvider;

	private final IElementStateListener elementStateListener = new IElementStateListener() {
		public void elementDirtyStateChanged(Object element, boolean isDirty) {
			if (isMyInput(element)) {
				fireDirty();
			}
		}

		public void elementContentAboutToBeReplaced(Object element) {
		}

		public void elementContentReplaced(Object element) {
			if (isMyInput(element)) {
				fireDirty();
			}
		}

		public void elementDeleted(Object element) {
			if (isMyInput(element)) {
				close(false);
			}
		}

		public void elementMoved(Object originalElement, Object movedElement) {
		}
	};

	public DiagramDocumentEditor(boolean hasFlyoutPalette) {
		super(hasFlyoutPalette);
	}

	private boolean isMyInput(Object element) {
		return element != null && (element.equals(getEditorInput()) || element.equals(super.getEditorInput()));
	}

	private void fireDirty() {
		Display display = Display.getCurrent();
		if (display != null) {
			firePropertyChange(PROP_DIRTY);
		} else if (getSite() != null && getSite().getShell() != null && !getSite().getShell().isDisposed()) {
			getSite().getShell().getDisplay().asyncExec(() -> firePropertyChange(PROP_DIRTY));
		}
	}

	// ------------------------------------------------------------------ document provider

	public IDocumentProvider getDocumentProvider() {
		return documentProvider;
	}

	protected void setDocumentProvider(IDocumentProvider provider) {
		this.documentProvider = provider;
	}

	/** Chooses the document provider for an input; the stand-in keeps the one already set. */
	protected void setDocumentProvider(IEditorInput input) {
		// no provider registry: the provider set by the editor stays
	}

	/** Switches to the provider of the input and listens to it (called reflectively by subclasses). */
	private void updateDocumentProvider(IEditorInput input) {
		IDocumentProvider old = getDocumentProvider();
		if (old != null) {
			old.removeElementStateListener(elementStateListener);
		}
		setDocumentProvider(input);
		IDocumentProvider provider = getDocumentProvider();
		if (provider != null) {
			provider.addElementStateListener(elementStateListener);
		}
	}

	/** Sets part name and tool tip from the input (called reflectively by subclasses). */
	private void initializeTitle(IEditorInput input) {
		if (input == null) {
			return;
		}
		setPartName(input.getName());
		firePropertyChange(PROP_TITLE);
	}

	// ------------------------------------------------------------------ input

	public void setInput(IEditorInput input) {
		try {
			// A load failure is rethrown here as an unchecked IllegalArgumentException, unlike
			// GMF's editor, which catches the CoreException and shows an error dialog.
			doSetInput(input, true);
		} catch (CoreException e) {
			throw new IllegalArgumentException(e.getStatus().getMessage(), e);
		}
	}

	protected void doSetInput(IEditorInput input, boolean releaseEditorContents) throws CoreException {
		if (input == null) {
			close(isSaveOnCloseNeeded());
			return;
		}
		IEditorInput oldInput = getEditorInput();
		IDocumentProvider provider = getDocumentProvider();
		if (oldInput != null && provider != null) {
			provider.disconnect(oldInput);
			if (releaseEditorContents) {
				releaseInput();
			}
		}
		updateDocumentProvider(input);
		provider = getDocumentProvider();
		if (!(provider instanceof IDiagramDocumentProvider)) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.gmf.runtime.diagram.ui.resources.editor", //$NON-NLS-1$
					"No DiagramDocumentProvider available")); //$NON-NLS-1$
		}
		IEditorInput connected = input instanceof MEditingDomainElement ? input
				: ((IDiagramDocumentProvider) provider).createInputWithEditingDomain(input, createEditingDomain());
		provider.connect(connected);
		stopListening();
		super.setInput(connected);
		if (getDiagram() == null) {
			IStatus status = provider.getStatus(connected);
			throw new CoreException(status != null ? status
					: new Status(IStatus.ERROR, "org.eclipse.gmf.runtime.diagram.ui.resources.editor", //$NON-NLS-1$
							"Couldn't load/create diagram view")); //$NON-NLS-1$
		}
		configureDiagramEditDomain();
		startListening();
		initializeTitle(connected);
		if (oldInput != null && releaseEditorContents && getGraphicalViewer() != null) {
			initializeGraphicalViewerContents();
		}
		firePropertyChange(PROP_INPUT);
	}

	public boolean isEditorInputReadOnly() {
		IDocumentProvider provider = getDocumentProvider();
		return provider != null && provider.isReadOnly(getEditorInput());
	}

	private IDocument getDocument() {
		IDocumentProvider provider = getDocumentProvider();
		if (provider == null) {
			return null;
		}
		IDocument document = getEditorInput() == null ? null : provider.getDocument(getEditorInput());
		if (document == null && super.getEditorInput() != null) {
			document = provider.getDocument(super.getEditorInput());
		}
		return document;
	}

	/** The diagram of the provider's document for the current input. */
	public Diagram getDiagram() {
		IDocument document = getDocument();
		if (document instanceof IDiagramDocument) {
			return ((IDiagramDocument) document).getDiagram();
		}
		Object content = document == null ? null : document.getContent();
		return content instanceof Diagram ? (Diagram) content : null;
	}

	public TransactionalEditingDomain getEditingDomain() {
		IDocument document = getDocument();
		if (document instanceof IDiagramDocument && ((IDiagramDocument) document).getEditingDomain() != null) {
			return ((IDiagramDocument) document).getEditingDomain();
		}
		Diagram diagram = getDiagram();
		return diagram == null ? null : TransactionUtil.getEditingDomain(diagram);
	}

	// ------------------------------------------------------------------ saving

	/** Dirty when the provider can save the document of the input. */
	public boolean isDirty() {
		IDocumentProvider provider = getDocumentProvider();
		return provider != null && getEditorInput() != null && provider.canSaveDocument(getEditorInput());
	}

	public boolean isSaveOnCloseNeeded() {
		return isDirty();
	}

	public void doSave(IProgressMonitor progressMonitor) {
		if (getDocumentProvider() == null) {
			return;
		}
		// This goes straight to performSave. GMF's editor first checks whether the input was
		// deleted (offering save-as) and validates the input's state.
		performSave(false, progressMonitor == null ? new NullProgressMonitor() : progressMonitor);
	}

	/** Saves the document of the input through the provider and marks the command stack saved. */
	protected void performSave(boolean overwrite, IProgressMonitor progressMonitor) {
		IDocumentProvider provider = getDocumentProvider();
		IEditorInput input = getEditorInput();
		if (provider == null || input == null) {
			return;
		}
		try {
			provider.aboutToChange(input);
			provider.saveDocument(progressMonitor, input, getDocument(), overwrite);
			CommandStack stack = getCommandStack();
			if (stack != null) {
				stack.markSaveLocation();
			}
		} catch (CoreException e) {
			if (progressMonitor != null) {
				progressMonitor.setCanceled(true);
			}
			// The failure is rethrown here as an unchecked exception, unlike GMF, which passes it
			// to its save-exception handler, and that handler reports the error to the user.
			throw new IllegalStateException(e.getStatus().getMessage(), e);
		} finally {
			firePropertyChange(PROP_DIRTY);
		}
	}

	/** Closes the editor (asynchronously, as the workbench may be busy), saving first when asked to. */
	public void close(boolean save) {
		if (getSite() == null || getSite().getPage() == null) {
			return;
		}
		IWorkbenchPage page = getSite().getPage();
		Display display = getSite().getShell() == null ? Display.getDefault() : getSite().getShell().getDisplay();
		display.asyncExec(() -> page.closeEditor(DiagramDocumentEditor.this, save));
	}

	public void dispose() {
		IDocumentProvider provider = getDocumentProvider();
		if (provider != null) {
			provider.removeElementStateListener(elementStateListener);
			if (getEditorInput() != null) {
				provider.disconnect(getEditorInput());
			}
		}
		super.dispose();
	}
}
