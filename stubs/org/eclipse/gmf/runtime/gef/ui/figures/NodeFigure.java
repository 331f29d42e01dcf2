/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.gef.ui.figures;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Point;

/** The outer figure of a node edit part: holds the node shape and supplies the connection anchors. */
public class NodeFigure extends Figure {
	private ConnectionAnchor anchor;
	private int gradientColor1 = -1;
	private int gradientColor2 = -1;
	private int gradientStyle;
	private boolean useGradient;

	public NodeFigure() {
	}

	public ConnectionAnchor getConnectionAnchor() {
		if (anchor == null) {
			// GMF's NodeFigure uses a SlidableAnchor by default; this stub uses a ChopboxAnchor,
			// and the source and target variants below ignore the point and always give this same
			// anchor.
			anchor = new ChopboxAnchor(this);
		}
		return anchor;
	}

	public ConnectionAnchor getSourceConnectionAnchorAt(Point p) {
		return getConnectionAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchorAt(Point p) {
		return getConnectionAnchor();
	}

	/** Stores the gradient of the node's fill style (painting is left to the node shapes). */
	public void setGradientData(int color1, int color2, int style) {
		gradientColor1 = color1;
		gradientColor2 = color2;
		gradientStyle = style;
		useGradient = true;
		repaint();
	}

	public void setIsUsingGradient(boolean using) {
		useGradient = using;
		repaint();
	}

	public boolean isUsingGradient() {
		return useGradient;
	}

	public int getGradientColor1() {
		return gradientColor1;
	}

	public int getGradientColor2() {
		return gradientColor2;
	}

	public int getGradientStyle() {
		return gradientStyle;
	}
}
