/*
 * Hands out one SWT colour per RGB value from a static map, and this class never disposes those
 * colours.
 */
package de.vw.exam.client.utilities.util.color;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/** Shared colours, one per RGB value, kept for the life of the program. */
public final class ColorHelper {
	private static final Map<RGB, Color> COLORS = new ConcurrentHashMap<>();

	private ColorHelper() {
	}

	public static Color getOrCreate(RGB rgb) {
		// The key is a fresh copy because RGB fields are public and mutable, so a caller changing
		// its RGB later cannot alter a stored key; computeIfAbsent creates at most one Color per
		// value.
		return COLORS.computeIfAbsent(new RGB(rgb.red, rgb.green, rgb.blue), Color::new);
	}
}
