/*
 * Returns fonts from the shared JFace font registry, registering a font description once per name,
 * height and style. The registry creates and owns the fonts.
 */
package de.vw.exam.client.utilities.util.util;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/** Shared fonts from the JFace font registry (must be called on the UI thread). */
public final class FontTools {
	private FontTools() {
	}

	/** The font of the given name, height (points) and SWT style, created once and kept in the font registry. */
	public static Font getFontFromRegistry(String name, int height, int style) {
		FontRegistry registry = JFaceResources.getFontRegistry();
		// The class-name prefix keeps these keys apart from other registry entries; Arial, 10 and
		// SWT.BOLD (1) give "de.vw.exam.client.utilities.util.util.FontTools:Arial-10-1".
		String key = FontTools.class.getName() + ":" + name + "-" + height + "-" + style;
		// Registered only once, so every later call gets the same Font; the registry disposes it,
		// and callers must not.
		if (!registry.hasValueFor(key)) {
			registry.put(key, new FontData[] { new FontData(name, height, style) });
		}
		return registry.get(key);
	}

	/** The system font of the display. */
	public static Font getSystemDefaultFont() {
		// The system font belongs to the display and must not be disposed by callers.
		return Display.getDefault().getSystemFont();
	}
}
