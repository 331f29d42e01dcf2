/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

/** The edit part of a connection between a source and a target edit part. */
public interface ConnectionEditPart extends GraphicalEditPart {
	EditPart getSource();
	EditPart getTarget();
	void setSource(EditPart source);
	void setTarget(EditPart target);
}
