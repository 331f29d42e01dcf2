/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.label;

/** Gives label edit parts uniform access to the alignment of their label figure. */
public interface ILabelDelegate {
	void setTextJustification(int justification);

	void setAlignment(int alignment);

	void setTextAlignment(int alignment);
}
