/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.parts): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.IEditorPart;

/** Edit domain of a diagram editor; knows its editor and runs commands on a {@link DiagramCommandStack}. */
public class DiagramEditDomain extends DefaultEditDomain implements IDiagramEditDomain {

	public DiagramEditDomain(IEditorPart editorPart) {
		super(editorPart);
	}

	public IDiagramWorkbenchPart getDiagramEditorPart() {
		IEditorPart part = getEditorPart();
		return part instanceof IDiagramWorkbenchPart ? (IDiagramWorkbenchPart) part : null;
	}

	public DiagramCommandStack getDiagramCommandStack() {
		CommandStack stack = getCommandStack();
		return stack instanceof DiagramCommandStack ? (DiagramCommandStack) stack : null;
	}
}
