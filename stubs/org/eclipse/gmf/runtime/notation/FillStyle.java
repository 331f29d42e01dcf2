/* Stand-in for GMF notation (org.eclipse.gmf.runtime.notation): written for this project, not the real library. */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.gmf.runtime.notation.datatype.GradientData;

/** Fill colour (RGB packed as red | green << 8 | blue << 16, default white) and optional gradient. */
public interface FillStyle extends Style {
	int getFillColor();
	void setFillColor(int value);
	GradientData getGradient();
	void setGradient(GradientData value);
}
