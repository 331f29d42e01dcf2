/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.layout;

import org.eclipse.draw2d.FreeformLayout;

/** The freeform layout of diagram containers (the project's layouts extend it). */
public class FreeFormLayoutEx extends FreeformLayout {
	public FreeFormLayoutEx() {
		super();
	}
}
