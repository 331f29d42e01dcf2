/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

/** Marker for connection edit parts that are drawn as tree branches. */
public interface ITreeBranchEditPart extends org.eclipse.gef.ConnectionEditPart {
}
