/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.resources.editor): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

/** An editor input that brings its own editing domain. */
public interface MEditingDomainElement {

	TransactionalEditingDomain getEditingDomain();
}
