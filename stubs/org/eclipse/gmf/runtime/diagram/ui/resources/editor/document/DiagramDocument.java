/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.resources.editor): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gmf.runtime.notation.Diagram;

/** Plain diagram document: the diagram plus its editing domain (taken from the diagram when not set). */
public class DiagramDocument implements IDiagramDocument {

	private Object content;
	private TransactionalEditingDomain editingDomain;

	public DiagramDocument() {
	}

	public DiagramDocument(Diagram diagram) {
		this.content = diagram;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public Diagram getDiagram() {
		return content instanceof Diagram ? (Diagram) content : null;
	}

	public TransactionalEditingDomain getEditingDomain() {
		if (editingDomain == null && getDiagram() != null) {
			return TransactionUtil.getEditingDomain(getDiagram());
		}
		return editingDomain;
	}

	public void setEditingDomain(TransactionalEditingDomain editingDomain) {
		this.editingDomain = editingDomain;
	}
}
