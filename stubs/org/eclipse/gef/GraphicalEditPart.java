/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import java.util.List;

import org.eclipse.draw2d.IFigure;

/** An edit part with a Draw2D figure. */
public interface GraphicalEditPart extends EditPart {
	IFigure getFigure();
	IFigure getContentPane();
	List getSourceConnections();
	List getTargetConnections();
	void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraint);
}
