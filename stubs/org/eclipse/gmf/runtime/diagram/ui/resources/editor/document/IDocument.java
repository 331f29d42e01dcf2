/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.resources.editor): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

/** The content of an editor input, as a document provider loads it. */
public interface IDocument {

	Object getContent();

	void setContent(Object content);
}
