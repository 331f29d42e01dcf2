/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.label;

import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;

/** Label delegate over a {@link WrappingLabel}. */
public class WrappingLabelDelegate implements ILabelDelegate {
	private final WrappingLabel label;

	public WrappingLabelDelegate(WrappingLabel label) {
		this.label = label;
	}

	public void setTextJustification(int justification) {
		if (label != null) {
			label.setTextJustification(justification);
		}
	}

	public void setAlignment(int alignment) {
		if (label != null) {
			label.setAlignment(alignment);
		}
	}

	public void setTextAlignment(int alignment) {
		if (label != null) {
			label.setTextAlignment(alignment);
		}
	}
}
