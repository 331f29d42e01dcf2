/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.gef.ui.figures;

import org.eclipse.draw2d.geometry.Dimension;

/** A node figure with a default size used as its preferred size when it has no layout manager. */
public class DefaultSizeNodeFigure extends NodeFigure {
	private final Dimension defaultSize = new Dimension(40, 40);

	public DefaultSizeNodeFigure(int width, int height) {
		defaultSize.width = width;
		defaultSize.height = height;
	}

	public DefaultSizeNodeFigure(Dimension size) {
		this(size.width, size.height);
	}

	public Dimension getDefaultSize() {
		return defaultSize.getCopy();
	}

	public void setDefaultSize(Dimension size) {
		defaultSize.setSize(size);
		revalidate();
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (getLayoutManager() == null) {
			return getDefaultSize();
		}
		return super.getPreferredSize(wHint, hHint);
	}
}
