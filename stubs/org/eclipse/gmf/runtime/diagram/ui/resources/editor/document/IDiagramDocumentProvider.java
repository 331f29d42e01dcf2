/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.resources.editor): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.ui.IEditorInput;

/** A document provider whose documents are diagram documents. */
public interface IDiagramDocumentProvider extends IDocumentProvider {

	/** An input equal to the given one that carries the editing domain to load the document into. */
	IEditorInput createInputWithEditingDomain(IEditorInput editorInput, TransactionalEditingDomain domain);

	IDiagramDocument getDiagramDocument(Object element);
}
