/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

/** The top edit part of a viewer; holds the contents edit part and knows the viewer. */
public interface RootEditPart extends EditPart {
	EditPart getContents();
	void setContents(EditPart editpart);
	void setViewer(EditPartViewer viewer);
}
