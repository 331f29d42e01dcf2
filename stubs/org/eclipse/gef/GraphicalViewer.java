/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import org.eclipse.draw2d.geometry.Point;

/** An edit part viewer showing figures (its control is a draw2d FigureCanvas). */
public interface GraphicalViewer extends EditPartViewer {
	/** The handle (on the handle layer) at the location, or null. */
	Handle findHandleAt(Point location);
}
