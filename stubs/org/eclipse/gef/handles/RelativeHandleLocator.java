/* Stand-in for GEF (org.eclipse.gef.handles): written for this project, not the real library. */
package org.eclipse.gef.handles;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/** Centres a handle (its preferred size) on a side or corner of the reference figure. */
public class RelativeHandleLocator implements Locator {
	private final IFigure reference;
	private final double relX;
	private final double relY;

	public RelativeHandleLocator(IFigure reference, int location) {
		this.reference = reference;
		relX = (location & PositionConstants.WEST) != 0 ? 0 : (location & PositionConstants.EAST) != 0 ? 1 : 0.5;
		relY = (location & PositionConstants.NORTH) != 0 ? 0 : (location & PositionConstants.SOUTH) != 0 ? 1 : 0.5;
	}

	public void relocate(IFigure target) {
		// The box is always the reference's plain bounds; GEF's RelativeHandleLocator takes
		// getHandleBounds() when the reference implements HandleBounds.
		Rectangle box = MoveHandleLocator.absoluteBounds(reference);
		target.translateToRelative(box);
		Dimension size = target.getPreferredSize();
		int x = box.x + (int) Math.round(box.width * relX) - (size.width + 1) / 2;
		int y = box.y + (int) Math.round(box.height * relY) - (size.height + 1) / 2;
		target.setBounds(new Rectangle(x, y, size.width, size.height));
	}
}
