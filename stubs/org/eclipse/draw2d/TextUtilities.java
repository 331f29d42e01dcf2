/* Stand-in for Draw2D (org.eclipse.draw2d): a class missing from Draw2D 3.2.100, written for this project, not the real library. */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

/** Font measurements of strings (single line) and texts (several lines). */
public class TextUtilities {
	public static final TextUtilities INSTANCE = new TextUtilities();

	public TextUtilities() {
	}

	/** Extent of the string drawn on one line. */
	public Dimension getStringExtents(String s, Font f) {
		return FigureUtilities.getStringExtents(s, f);
	}

	/** Extent of the text; line breaks start new lines. */
	public Dimension getTextExtents(String s, Font f) {
		return FigureUtilities.getTextExtents(s, f);
	}

	public int getAscent(Font font) {
		return FigureUtilities.getFontMetrics(font).getAscent();
	}

	public int getDescent(Font font) {
		return FigureUtilities.getFontMetrics(font).getDescent();
	}

	/** Number of leading characters of s whose string width does not exceed availableWidth. */
	public int getLargestSubstringConfinedTo(String s, Font f, int availableWidth) {
		if (s == null || s.isEmpty()) {
			return 0;
		}
		if (getStringExtents(s, f).width <= availableWidth) {
			return s.length();
		}
		int low = 0;
		int high = s.length();
		while (low < high) {
			int mid = (low + high + 1) / 2;
			if (getStringExtents(s.substring(0, mid), f).width <= availableWidth) {
				low = mid;
			} else {
				high = mid - 1;
			}
		}
		return low;
	}
}
