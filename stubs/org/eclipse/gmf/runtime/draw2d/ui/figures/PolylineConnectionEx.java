/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.draw2d.PolylineConnection;

/** The connection figure of diagram edges: a plain Draw2D polyline connection. */
public class PolylineConnectionEx extends PolylineConnection {
	/**
	 * Adds none of GMF's extras, such as smoothness, jump links or rounded bendpoints.
	 */
	public PolylineConnectionEx() {
		super();
	}
}
