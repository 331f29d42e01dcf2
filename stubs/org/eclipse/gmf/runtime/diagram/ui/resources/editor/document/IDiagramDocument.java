/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.resources.editor): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.notation.Diagram;

/** A document whose content is a notation diagram, edited in a transactional editing domain. */
public interface IDiagramDocument extends IDocument {

	Diagram getDiagram();

	TransactionalEditingDomain getEditingDomain();
}
