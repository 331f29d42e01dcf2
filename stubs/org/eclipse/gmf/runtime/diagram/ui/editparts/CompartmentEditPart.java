/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.emf.ecore.EObject;

/** Edit part of a compartment or label view inside a node (shares the node's semantic element). */
public abstract class CompartmentEditPart extends GraphicalEditPart {
	public CompartmentEditPart(EObject model) {
		super(model);
	}
}
