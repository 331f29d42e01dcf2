/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.gef.editpolicies.ResizableEditPolicy;

/** Selection handles and move/resize feedback of shapes. */
public class ResizableShapeEditPolicy extends ResizableEditPolicy {
	public ResizableShapeEditPolicy() {
		super();
	}
}
