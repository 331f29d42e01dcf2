/*
 * Strips a compartment down so its content shows in place, with no insets and no scrolling. The
 * scroll pane and the compartment figure get zero-margin borders, scroll bars are hidden and the
 * viewport ignores scrolling. The compartment's own figure is then painted opaque in the given
 * background color.
 */
package de.vw.exam.client.design.sd.diagram.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ScrollPane;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.swt.graphics.Color;

public class FigureCompartmentUtils {

    private FigureCompartmentUtils() {
    }

    public static void configureCompartment(final ShapeCompartmentEditPart childEditPart, final Color background) {
        final ScrollPane scrollPane = childEditPart.getCompartmentFigure().getScrollPane();
        scrollPane.setBorder(new MarginBorder(0));
        scrollPane.setScrollBarVisibility(ScrollPane.NEVER);
        scrollPane.getViewport().setIgnoreScroll(true);
        childEditPart.getCompartmentFigure().setBorder(new MarginBorder(0));

        final IFigure figure = childEditPart.getFigure();
        figure.setBackgroundColor(background);
        figure.setOpaque(true);
    }
}
