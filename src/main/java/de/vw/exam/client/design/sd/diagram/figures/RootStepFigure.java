/*
 * Marks the root step area with just a 5-pixel gray vertical line at x = 55, since both painting
 * hooks are empty. setBounds rebuilds the line to span the new vertical extent each time the
 * bounds change. The figure id is always "DIAGRAM".
 */
package de.vw.exam.client.design.sd.diagram.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class RootStepFigure extends RectangleFigure implements ISDFigure {

    private final Polyline borderLine = new Polyline();

    public RootStepFigure() {

        borderLine.setForegroundColor(ColorConstants.gray);
        borderLine.setLineWidth(5);
        add(borderLine);
    }

    @Override
    protected void fillShape(Graphics graphics) {
    }

    @Override
    public void setBounds(Rectangle rect) {
        super.setBounds(rect);

        // Old points are cleared first; otherwise each bounds change would append two more points
        // to the polyline. Bounds y = 10, height = 200 give a line from (55, 10) to (55, 210); x
        // stays at 55 whatever rect.x is.
        borderLine.removeAllPoints();
        borderLine.addPoint(new Point(55, rect.y));
        borderLine.addPoint(new Point(55, rect.y + rect.height));

    }

    @Override
    protected void outlineShape(Graphics graphics) {

    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public String getFigureId() {
        return "DIAGRAM"; //$NON-NLS-1$
    }

}
