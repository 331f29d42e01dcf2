/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

/** Creates the edit part for a model object. */
public interface EditPartFactory {
	EditPart createEditPart(EditPart context, Object model);
}
