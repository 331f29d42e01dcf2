/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

/** A diagram edit part that connections may attach to. */
public interface INodeEditPart extends org.eclipse.gef.NodeEditPart {
}
