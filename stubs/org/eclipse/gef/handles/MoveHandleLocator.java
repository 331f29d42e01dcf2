/* Stand-in for GEF (org.eclipse.gef.handles): written for this project, not the real library. */
package org.eclipse.gef.handles;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/** Places a handle around its reference figure (reference bounds grown by the handle's insets). */
public class MoveHandleLocator implements Locator {
	private IFigure reference;

	public MoveHandleLocator(IFigure reference) {
		this.reference = reference;
	}

	protected IFigure getReference() {
		return reference;
	}

	public void setReference(IFigure reference) {
		this.reference = reference;
	}

	/** The figure's bounds in absolute coordinates (they are in the parent's client area, as translateToAbsolute takes). */
	static Rectangle absoluteBounds(IFigure figure) {
		Rectangle bounds = figure.getBounds().getCopy();
		figure.translateToAbsolute(bounds);
		return bounds;
	}

	public void relocate(IFigure target) {
		// Only the reference's plain bounds are used; GEF's MoveHandleLocator uses
		// getHandleBounds() instead when the reference implements HandleBounds.
		Rectangle bounds = absoluteBounds(reference);
		target.translateToRelative(bounds);
		Insets insets = target.getInsets();
		bounds.translate(-insets.left, -insets.top);
		bounds.resize(insets.getWidth(), insets.getHeight());
		target.setBounds(bounds);
	}
}
