/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.parts): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.parts;

/** The edit domain of a diagram editor. */
public interface IDiagramEditDomain {

	DiagramCommandStack getDiagramCommandStack();
}
