/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;

/**
 * The compartment figure of shape compartments (holding child nodes). Its contents behave as a freeform layer: when
 * a child is moved or resized, the figures around the contents are laid out again.
 */
public class ShapeCompartmentFigure extends ResizableCompartmentFigure {
	public ShapeCompartmentFigure(String title, IMapMode mapMode) {
		super(title, mapMode);
	}

	@Override
	protected IFigure createContents() {
		return new Figure() {
			private final FigureListener childMoved = source -> {
				if (getParent() != null) {
					getParent().revalidate();
				}
			};

			@Override
			protected boolean useLocalCoordinates() {
				return true;
			}

			@Override
			public void add(IFigure child, Object constraint, int index) {
				super.add(child, constraint, index);
				child.addFigureListener(childMoved);
			}

			@Override
			public void remove(IFigure child) {
				child.removeFigureListener(childMoved);
				super.remove(child);
			}
		};
	}
}
