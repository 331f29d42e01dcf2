package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.figures.FragmentFigure;

import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.swt.graphics.Color;

/**
 * The fill of the container steps' fragment figures (the plate around them paints none).
 * 
 * @generated NOT
 */
final class FragmentFill {

	private FragmentFill() {
	}

	/**
	 * Hands the view's fill to the fragment figure, as the action that comments steps out sets it; a fill of 0 (no
	 * highlight) gives the fragment its own colour again. The figure takes only another colour: taking one renders its
	 * step text anew and puts it to the text's height until it is laid out.
	 */
	static void take(FragmentFigure figure, Color color) {
		final Color fill = FigureUtilities.colorToInteger(color).intValue() != 0 ? color
				: figure.getFigureType().getColor();
		if (!fill.equals(figure.getBackgroundColor()) || figure.getGradient() != null) {
			figure.setBackgroundColor(fill);
		}
	}
}
