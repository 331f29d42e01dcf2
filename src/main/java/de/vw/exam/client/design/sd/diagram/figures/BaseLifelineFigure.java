/*
 * Draws the body of a lifeline as a dashed black vertical line. The line is rebuilt on each bounds
 * change so it stays in the horizontal middle of the figure and spans its full height. The caller
 * flag only changes the figure id.
 */
package de.vw.exam.client.design.sd.diagram.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolylineShape;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Represents the body of the lifeline. provides vertical center line.
 */
public class BaseLifelineFigure extends PolylineShape implements ISDFigure {

    private PolylineShape fFigureLifelineBody;
    private boolean caller = false;

    /**
     * Constructor.
     */
    public BaseLifelineFigure() {
        super();
        setLineStyle(Graphics.LINE_DASH);
        setForegroundColor(ColorConstants.black);
    }

    public boolean isCaller() {
        return caller;
    }

    public void setCaller(final boolean caller) {
        this.caller = caller;
    }

    /**
     * The lifeline body is never set.
     *
     * @return the lifelineBody, which is always <code>null</code>
     */
    public PolylineShape getFigureLifelineBody() {
        return fFigureLifelineBody;
    }

    @Override
    public void setBounds(final Rectangle rect) {

        setForegroundColor(ColorConstants.black);

        // Integer division picks the middle column: a width of 101 gives x = 50, so the line runs
        // from (50, 0) to (50, height).
        final int xPosition = (rect.width / 2);

        // Old points are dropped first, so repeated resizes leave exactly two points.
        removeAllPoints();
        Point p = new Point(xPosition, 0);
        addPoint(p);

        p = new Point(xPosition, rect.height);
        addPoint(p);

        super.setBounds(rect);
        repaint();
    }

    @Override
    public String getFigureId() {
        if (caller) {
            return "CALLER";
        }
        return "LIFELINE";
    }

}
