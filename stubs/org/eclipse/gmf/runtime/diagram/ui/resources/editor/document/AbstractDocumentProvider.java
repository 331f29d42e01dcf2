/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.resources.editor): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.operation.IRunnableContext;

/**
 * Base of document providers: keeps one {@link ElementInfo} (document, user count, "can be saved" flag, status) per
 * connected element. Subclasses load ({@link #createDocument(Object)} or {@link #createElementInfo(Object)}) and save
 * ({@link #doSaveDocument}) documents. {@link #changed(Object)} marks the element's document as changed (savable);
 * saving clears it. Listeners hear about dirty state changes.
 */
public abstract class AbstractDocumentProvider implements IDocumentProvider {

	/** What the provider keeps per connected element. */
	protected static class ElementInfo {
		public IDocument fDocument;
		public int fCount;
		public boolean fCanBeSaved;
		public IStatus fStatus;

		public ElementInfo(IDocument document) {
			fDocument = document;
			fCount = 0;
			fCanBeSaved = false;
		}
	}

	private final Map<Object, ElementInfo> elementInfos = new HashMap<>();
	private final List<IElementStateListener> listeners = new ArrayList<>();

	protected AbstractDocumentProvider() {
	}

	protected abstract IDocument createDocument(Object element) throws CoreException;

	protected abstract void doSaveDocument(IProgressMonitor monitor, Object element, IDocument document,
			boolean overwrite) throws CoreException;

	protected IDocument createEmptyDocument() {
		return new DiagramDocument();
	}

	protected IRunnableContext getOperationRunner(IProgressMonitor monitor) {
		return null;
	}

	protected ElementInfo createElementInfo(Object element) throws CoreException {
		return new ElementInfo(createDocument(element));
	}

	protected void disposeElementInfo(Object element, ElementInfo info) {
	}

	protected ElementInfo getElementInfo(Object element) {
		synchronized (elementInfos) {
			return element == null ? null : elementInfos.get(element);
		}
	}

	protected Iterable<Object> getConnectedElements() {
		synchronized (elementInfos) {
			return new ArrayList<>(elementInfos.keySet());
		}
	}

	public void connect(Object element) throws CoreException {
		ElementInfo info = getElementInfo(element);
		if (info == null) {
			info = createElementInfo(element);
			if (info == null) {
				info = new ElementInfo(createEmptyDocument());
			}
			synchronized (elementInfos) {
				elementInfos.put(element, info);
			}
		}
		// Only an explicit changed() call makes the document savable here, unlike GMF, where
		// connecting also registers a listener on the document so that edits mark it dirty.
		info.fCount++;
	}

	public void disconnect(Object element) {
		ElementInfo info = getElementInfo(element);
		if (info == null) {
			return;
		}
		if (--info.fCount <= 0) {
			synchronized (elementInfos) {
				elementInfos.remove(element);
			}
			disposeElementInfo(element, info);
		}
	}

	public IDocument getDocument(Object element) {
		ElementInfo info = getElementInfo(element);
		return info == null ? null : info.fDocument;
	}

	public IStatus getStatus(Object element) {
		ElementInfo info = getElementInfo(element);
		return info == null ? null : info.fStatus;
	}

	public void saveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite)
			throws CoreException {
		if (element == null) {
			return;
		}
		// A null document is replaced by the connected one, and the save runs even for an element
		// that was never connected. GMF instead fails with a CoreException when the given document
		// is not the connected one, and fires the dirty-state event only for connected elements.
		doSaveDocument(monitor, element, document == null ? getDocument(element) : document, overwrite);
		ElementInfo info = getElementInfo(element);
		if (info != null) {
			info.fCanBeSaved = false;
		}
		fireElementDirtyStateChanged(element, false);
	}

	public boolean canSaveDocument(Object element) {
		ElementInfo info = getElementInfo(element);
		return info != null && info.fCanBeSaved;
	}

	public void resetDocument(Object element) throws CoreException {
		ElementInfo info = getElementInfo(element);
		if (info == null) {
			return;
		}
		fireElementContentAboutToBeReplaced(element);
		ElementInfo fresh = createElementInfo(element);
		info.fDocument = fresh == null ? createEmptyDocument() : fresh.fDocument;
		info.fCanBeSaved = false;
		info.fStatus = fresh == null ? null : fresh.fStatus;
		fireElementContentReplaced(element);
		fireElementDirtyStateChanged(element, false);
	}

	public boolean isReadOnly(Object element) {
		return false;
	}

	public boolean isModifiable(Object element) {
		return !isReadOnly(element);
	}

	public boolean isDeleted(Object element) {
		return false;
	}

	public long getModificationStamp(Object element) {
		return 0;
	}

	public long getSynchronizationStamp(Object element) {
		return 0;
	}

	public void aboutToChange(Object element) {
	}

	/** The element's document was changed: it can (and should) be saved now. */
	public void changed(Object element) {
		ElementInfo info = getElementInfo(element);
		if (info != null && !info.fCanBeSaved) {
			info.fCanBeSaved = true;
			fireElementDirtyStateChanged(element, true);
		}
	}

	public void addElementStateListener(IElementStateListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeElementStateListener(IElementStateListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	private List<IElementStateListener> listeners() {
		synchronized (listeners) {
			return new ArrayList<>(listeners);
		}
	}

	protected void fireElementDirtyStateChanged(Object element, boolean isDirty) {
		for (IElementStateListener l : listeners()) {
			l.elementDirtyStateChanged(element, isDirty);
		}
	}

	protected void fireElementContentAboutToBeReplaced(Object element) {
		for (IElementStateListener l : listeners()) {
			l.elementContentAboutToBeReplaced(element);
		}
	}

	protected void fireElementContentReplaced(Object element) {
		for (IElementStateListener l : listeners()) {
			l.elementContentReplaced(element);
		}
	}

	protected void fireElementDeleted(Object element) {
		for (IElementStateListener l : listeners()) {
			l.elementDeleted(element);
		}
	}
}
