package de.vw.exam.client.design.sd.diagram.figures;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gmf.runtime.draw2d.ui.figures.PolylineConnectionEx;

/**
 * Represents a direct connection between two points.<br/>
 *
 * {@link #setPoints(PointList)} and {@link #setPoint(Point, int)} ignore any update
 * that would give the connection more than two points, so no bend points are added.<br/>
 *
 * The arrow head is added as a child decoration of the connection.<br/>
 *
 */
public class DirectConnectionFigure extends PolylineConnectionEx implements ISDFigure {

    private PolygonDecoration connectionHeadArrowFigure;

    private final SDOperationCallTOLinkEditPart part;

    public DirectConnectionFigure(final SDOperationCallTOLinkEditPart part) {

        super();

        setForegroundColor(ColorConstants.black);

        createContents();

        setFill(false);
        setOpaque(false);
        this.part = part;
    }

    /**
     * Leaves the edit part null.
     */
    @Deprecated
    public DirectConnectionFigure() {
        this(null);
    }

    private void createContents() {
        connectionHeadArrowFigure = new PolygonDecoration();
        connectionHeadArrowFigure.setFill(true);
        connectionHeadArrowFigure.setForegroundColor(ColorConstants.black);

        add(connectionHeadArrowFigure);
    }

    public PolygonDecoration getAnchorConnectionHeadArrowFigure0() {
        return connectionHeadArrowFigure;
    }

    @Override
    public void setPoint(final Point pt, final int index) {
        // Only index 0 or 1 is updated, and only while the list holds at most two points. Any
        // other update is dropped silently.
        if (index < 2 && super.getPoints().size() <= 2) {
            super.setPoint(pt, index);
        }
    }

    @Override
    public void setPoints(final PointList points) {
        // A list of three or more points is ignored entirely, and the previous points stay.
        if (points.size() <= 2) {
            super.setPoints(points);
        }
    }

    /**
     * @return the figure id built from the name of the called operation
     */
    @Override
    public String getFigureId() {
        // Requires the part's model element to be an SDOperationCallTO whose operation has a name.
        // Example: an operation named "init" gives "CONNECTION_init".
        final SDOperationCallTO opCall = SDDiagramUtil.getModelElement(part, SDOperationCallTO.class);
        return new StringBuilder("CONNECTION_").append(opCall.getOperation().getName().getDisplayText()).toString();
    }

    public SDOperationCallTOLinkEditPart getPart() {
        return part;
    }
}
