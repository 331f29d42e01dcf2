/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.figures;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;

/**
 * The compartment figure of shape compartments (holding child nodes). Its contents behave as a freeform layer: when
 * a child is moved or resized, the figures around the contents are laid out again; when its height changes, all
 * figures are (what is placed after it, also after its containers, places itself by its predecessor).
 */
public class ShapeCompartmentFigure extends ResizableCompartmentFigure {
	public ShapeCompartmentFigure(String title, IMapMode mapMode) {
		super(title, mapMode);
	}

	@Override
	protected IFigure createContents() {
		return new Figure() {
			private final Map<IFigure, Integer> heights = new HashMap<>();

			private final FigureListener childMoved = source -> {
				Integer height = heights.put(source, source.getBounds().height);
				if (height != null && height != source.getBounds().height) {
					// a taller or lower child moves what is placed after it, also after its containers
					IFigure top = this;
					while (top.getParent() != null) {
						top = top.getParent();
					}
					top.invalidateTree();
					top.revalidate();
				} else if (getParent() != null) {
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
				heights.remove(child);
				super.remove(child);
			}
		};
	}
}
