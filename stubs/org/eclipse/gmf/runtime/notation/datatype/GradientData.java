/* Stand-in for GMF notation (org.eclipse.gmf.runtime.notation): written for this project, not the real library. */
package org.eclipse.gmf.runtime.notation.datatype;

import java.util.Objects;

/** Immutable gradient value of FillStyle.gradient: two packed RGB colours and a style; toString() is its serial form. */
public final class GradientData {
	/**
	 * GMF's GradientData has setters for both colours and the style; this stub has none, so a
	 * value cannot change after construction.
	 */
	private final int color1, color2, style;

	public GradientData(int gradientColor1, int gradientColor2, int gradientStyle) {
		this.color1 = gradientColor1;
		this.color2 = gradientColor2;
		this.style = gradientStyle;
	}

	public int getGradientColor1() {
		return color1;
	}

	public int getGradientColor2() {
		return color2;
	}

	public int getGradientStyle() {
		return style;
	}


	@Override
	public boolean equals(Object o) {
		return o instanceof GradientData g && g.color1 == color1 && g.color2 == color2 && g.style == style;
	}

	@Override
	public int hashCode() {
		return Objects.hash(color1, color2, style);
	}

	@Override
	public String toString() {
		return color1 + ", " + color2 + ", " + style;
	}
}
