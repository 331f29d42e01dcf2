/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.l10n;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/** Shared cache of SWT colours, keyed by RGB, so diagram parts do not leak colour handles. */
public class DiagramColorRegistry {
	private static final DiagramColorRegistry INSTANCE = new DiagramColorRegistry();
	private final Map<RGB, Color> colors = new HashMap<>();

	public static DiagramColorRegistry getInstance() {
		return INSTANCE;
	}

	/** Colour of an integer packed as red | green << 8 | blue << 16. */
	public Color getColor(Integer color) {
		if (color == null) {
			return null;
		}
		int c = color.intValue();
		return getColor(new RGB(c & 0xFF, (c >> 8) & 0xFF, (c >> 16) & 0xFF));
	}

	public synchronized Color getColor(RGB rgb) {
		if (rgb == null) {
			return null;
		}
		Color color = colors.get(rgb);
		if (color == null || color.isDisposed()) {
			Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
			color = new Color(display, rgb);
			colors.put(rgb, color);
		}
		return color;
	}
}
