/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.gef.editpolicies.ResizableEditPolicy;

/** Selection/drag policy of compartments: compartments are neither moved nor resized on their own. */
public class ResizableCompartmentEditPolicy extends ResizableEditPolicy {
	public ResizableCompartmentEditPolicy() {
		super();
		setDragAllowed(false);
	}
}
