/* Stand-in for GEF (org.eclipse.gef): edit domain of an editor part, written for this project, not the real library. */
package org.eclipse.gef;

import org.eclipse.ui.IEditorPart;

/** An edit domain that belongs to an editor part. */
public class DefaultEditDomain extends EditDomain {
	private final IEditorPart editorPart;

	public DefaultEditDomain(IEditorPart editorPart) {
		this.editorPart = editorPart;
	}

	public IEditorPart getEditorPart() {
		return editorPart;
	}
}
