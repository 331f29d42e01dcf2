/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramColorRegistry;
import org.eclipse.swt.graphics.Color;

/** Conversions between SWT colours and the integers stored in notation styles (red | green << 8 | blue << 16). */
public class FigureUtilities {
	public static Integer colorToInteger(Color color) {
		if (color == null) {
			return Integer.valueOf(0);
		}
		return Integer.valueOf(color.getRed() | (color.getGreen() << 8) | (color.getBlue() << 16));
	}

	public static Color integerToColor(Integer color) {
		return color == null ? null : DiagramColorRegistry.getInstance().getColor(color);
	}
}
