package de.vw.exam.client.design.sd.diagram.header.generated.part;

import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramDocumentProvider;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.AbstractDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.DiagramDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocument;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.ui.IEditorInput;

/**
 * Document provider of the header editor. The header document of an input is the "SequenceDiagramHeader" diagram
 * that the sequence diagram provider built over the same model in the same editing domain; the header never loads
 * or saves on its own (the body editor saves the diagram).
 *
 * @generated NOT
 */
public abstract class SequenceDiagramHeaderDocumentProvider extends AbstractDocumentProvider implements
		IDiagramDocumentProvider {

	/**
	 * The header provider shared by all sequence diagram editors.
	 */
	public static final SequenceDiagramHeaderDocumentProvider INSTANCE = new SequenceDiagramHeaderDocumentProviderImpl();

	/**
	 * A model element shown by a connected header was changed.
	 */
	public abstract void changed(EObject element);

	/**
	 * The implementation over {@link SequenceDiagramDocumentProvider#INSTANCE}.
	 */
	static class SequenceDiagramHeaderDocumentProviderImpl extends SequenceDiagramHeaderDocumentProvider {

		/** Inputs this provider connected to the sequence diagram provider itself. */
		private final Set<Object> ownBodyConnections = new HashSet<>();

		private static SequenceDiagramDocumentProvider body() {
			return SequenceDiagramDocumentProvider.INSTANCE;
		}

		@Override
		public IEditorInput createInputWithEditingDomain(IEditorInput editorInput, TransactionalEditingDomain domain) {
			return body().createInputWithEditingDomain(editorInput, domain);
		}

		@Override
		public IDiagramDocument getDiagramDocument(Object element) {
			IDocument document = getDocument(element);
			return document instanceof IDiagramDocument ? (IDiagramDocument) document : null;
		}

		@Override
		protected IDocument createDocument(Object element) throws CoreException {
			IDiagramDocument bodyDocument = body().getDiagramDocument(element);
			if (bodyDocument == null) {
				body().connect(element);
				synchronized (this.ownBodyConnections) {
					this.ownBodyConnections.add(element);
				}
				bodyDocument = body().getDiagramDocument(element);
			}
			Diagram bodyDiagram = bodyDocument == null ? null : bodyDocument.getDiagram();
			TransactionalEditingDomain domain = bodyDocument == null ? null : bodyDocument.getEditingDomain();
			Diagram header = bodyDiagram == null || domain == null ? null : findHeaderDiagram(domain, bodyDiagram.getElement());
			if (header == null) {
				IStatus status = body().getStatus(element);
				throw new CoreException(status != null ? status
						: new Status(IStatus.ERROR, SequenceDiagramHeaderEditorPlugin.ID, 0,
								"Error during SequenceDiagram initialization: no header diagram", null)); //$NON-NLS-1$
			}
			DiagramDocument document = new DiagramDocument(header);
			document.setEditingDomain(domain);
			return document;
		}

		@Override
		protected ElementInfo createElementInfo(Object element) throws CoreException {
			try {
				return new ElementInfo(createDocument(element));
			} catch (CoreException e) {
				ElementInfo info = new ElementInfo(new DiagramDocument());
				info.fStatus = e.getStatus();
				return info;
			}
		}

		/**
		 * @return the header diagram over the model in the domain's resource set (the first one built)
		 */
		private static Diagram findHeaderDiagram(TransactionalEditingDomain domain, EObject model) {
			for (Resource resource : domain.getResourceSet().getResources()) {
				for (EObject root : resource.getContents()) {
					if (root instanceof Diagram && "SequenceDiagramHeader".equals(((Diagram) root).getType()) //$NON-NLS-1$
							&& ((Diagram) root).getElement() == model) {
						return (Diagram) root;
					}
				}
			}
			return null;
		}

		@Override
		protected void disposeElementInfo(Object element, ElementInfo info) {
			boolean own;
			synchronized (this.ownBodyConnections) {
				own = this.ownBodyConnections.remove(element);
			}
			if (own) {
				body().disconnect(element);
			}
			super.disposeElementInfo(element, info);
		}

		@Override
		protected void doSaveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite) {
			// the sequence diagram editor saves the diagram with its header
		}

		@Override
		public boolean isReadOnly(Object element) {
			return body().isReadOnly(element);
		}

		@Override
		public boolean isModifiable(Object element) {
			return body().isModifiable(element);
		}

		@Override
		public boolean canSaveDocument(Object element) {
			// the header is saved with the diagram: it follows the sequence diagram document
			return body().canSaveDocument(element);
		}

		@Override
		public void changed(Object element) {
			if (element instanceof EObject && getElementInfo(element) == null) {
				changed((EObject) element);
			} else if (!isReadOnly(element)) {
				super.changed(element);
			}
		}

		@Override
		public void changed(EObject element) {
			if (element == null) {
				return;
			}
			EObject root = EcoreUtil.getRootContainer(element);
			for (Object input : getConnectedElements()) {
				IDiagramDocument document = getDiagramDocument(input);
				Diagram header = document == null ? null : document.getDiagram();
				if (header == null) {
					continue;
				}
				Resource resource = root.eResource();
				if (root == header.getElement() || root == header
						|| resource != null && document.getEditingDomain() != null
								&& resource.getResourceSet() == document.getEditingDomain().getResourceSet()) {
					if (!isReadOnly(input)) {
						super.changed(input);
					}
					return;
				}
			}
		}
	}
}
