/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.resources.editor): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Loads and saves the documents of elements (editor inputs). {@link #connect(Object)} loads (or counts another user
 * of) the element's document, {@link #disconnect(Object)} releases it when the last user is gone.
 */
public interface IDocumentProvider {

	void connect(Object element) throws CoreException;

	void disconnect(Object element);

	IDocument getDocument(Object element);

	IStatus getStatus(Object element);

	void saveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite)
			throws CoreException;

	boolean canSaveDocument(Object element);

	void resetDocument(Object element) throws CoreException;

	boolean isReadOnly(Object element);

	boolean isModifiable(Object element);

	boolean isDeleted(Object element);

	long getModificationStamp(Object element);

	long getSynchronizationStamp(Object element);

	void aboutToChange(Object element);

	void changed(Object element);

	void addElementStateListener(IElementStateListener listener);

	void removeElementStateListener(IElementStateListener listener);
}
