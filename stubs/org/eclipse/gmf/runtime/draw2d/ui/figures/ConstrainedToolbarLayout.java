/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;

/** A vertical toolbar layout whose children may carry a constraint (the size ratio of a compartment). */
public class ConstrainedToolbarLayout extends ToolbarLayout {
	private final Map<IFigure, Object> constraints = new HashMap<>();

	public ConstrainedToolbarLayout() {
		super(false);
		setStretchMinorAxis(true);
	}

	/**
	 * Constraints are only stored and returned; the plain ToolbarLayout sizing ignores them,
	 * unlike GMF's layout, which divides space by the children's ratio constraints.
	 */
	@Override
	public Object getConstraint(IFigure child) {
		return constraints.get(child);
	}

	@Override
	public void setConstraint(IFigure child, Object constraint) {
		if (constraint == null) {
			constraints.remove(child);
		} else {
			constraints.put(child, constraint);
		}
		super.setConstraint(child, constraint);
	}

	@Override
	public void remove(IFigure child) {
		constraints.remove(child);
		super.remove(child);
	}
}
