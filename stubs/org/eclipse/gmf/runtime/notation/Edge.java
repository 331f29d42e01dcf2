/* Stand-in for GMF notation (org.eclipse.gmf.runtime.notation): written for this project, not the real library. */
package org.eclipse.gmf.runtime.notation;

/** A connection view between two views; source and target are the opposites of View.sourceEdges/targetEdges. */
public interface Edge extends View {
	View getSource();
	void setSource(View value);
	View getTarget();
	void setTarget(View value);
}
