/*
 * Draws an operation call's link as a connection figure whose start is put at the top-left corner
 * of the matching operation call shape. That shape is found by scanning every edit part in the
 * diagram viewer's registry for a part that has the same model element. Bendpoint requests get no
 * command, so the line cannot be reshaped through bendpoints. The ends can be set to explicit
 * points through XY anchors, and deactivation detaches the figure and clears both anchors.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.design.sd.diagram.figures.DirectConnectionFigure;
import de.vw.exam.client.design.sd.diagram.layout.SDLayoutFactory;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;

import java.util.Collection;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.draw2d.XYAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.BendpointRequest;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.RoutingStyle;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Color;

@SuppressWarnings("all")
public class SDOperationCallTOLinkEditPart extends de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOLinkEditPart {

    public SDOperationCallTOLinkEditPart(View view) {
        super(view);
    }

    protected Connection createConnectionFigure() {
    	
    	// create the direct connection
    	DirectConnectionFigure retVal = new DirectConnectionFigure(this);
		
        // set the layout manager to special connection layout
		retVal.setLayoutManager(SDLayoutFactory.getConnectionLayout());
		
		// initialize with 2 points
        retVal.getPoints().setSize(2);
        
        // find the call parent and position the start there
        SDOperationCallTO callTO = SDDiagramUtil.getModelElement(this, SDOperationCallTO.class);
        // Stays null when no registered operation call part matches; the start point is then not
        // set here.
        de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOEditPart callParent = null;
        Collection viewRegistry = SDDiagramUtil.getDiagramEditPart().getViewer().getEditPartRegistry().values();
        // go through the values of the viewer's registry to find the edit part of the same call
    	for (Object next : viewRegistry) {
    		if (!(next instanceof de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOEditPart)) {
    			continue;
    		}
    		de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOEditPart part = (de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOEditPart) next;
    		SDOperationCallTO partCallTO = SDDiagramUtil.getModelElement(part, SDOperationCallTO.class);
    		if (partCallTO == callTO) {
    			callParent = part;
    			break;
    		}
    	}
    	
        // when the call is found, get the primary shape
        if (callParent != null) {
        	// the start point of the dashed line is equivalent to the topleft corner
        	Point startPoint = callParent.getPrimaryShape().getBounds().getTopLeft();
        	// The shape's bounds are read once, at the moment the link figure is built.
        	retVal.setStart(startPoint);
        }
        
        // set the connection router type
        retVal.setConnectionRouter(ConnectionRouter.NULL);

		
		// Change delivery is switched off while avoid-obstructions is set, so the style change
		// raises no notification. The previous delivery state is then restored, which keeps
		// delivery off if it was already off.
		Style style = getPrimaryView().getStyle(NotationPackage.Literals.ROUTING_STYLE);
		if (style instanceof RoutingStyle) {
			RoutingStyle rStyle = (RoutingStyle) style;
			boolean bDeliver = rStyle.eDeliver();
			rStyle.eSetDeliver(false);
			rStyle.setAvoidObstructions(true);
			rStyle.eSetDeliver(bDeliver);
		}
        
        setFigure(retVal);
        return retVal;
    }
    
    @Override
    public Command getCommand(Request request) {
    	// Returning null means no command exists, so bend points cannot be added, moved or removed
    	// on this link.
    	if (request instanceof BendpointRequest) {
    		return null;
    	}
    	return super.getCommand(request);
    }

    /**
     * An existing XYAnchor is moved in place, and any other anchor is replaced by a new XYAnchor.
     * So the first call may swap the anchor, and later calls reuse it.
     */
    public void setSourceLocation(Point location) {
        DirectConnectionFigure primaryShape = super.getPrimaryShape();
        ConnectionAnchor anchor = primaryShape.getSourceAnchor();
        if (anchor instanceof XYAnchor) {
            XYAnchor xyAnchor = (XYAnchor) anchor;
            xyAnchor.setLocation(location);
        }
        else {
            primaryShape.setSourceAnchor(new XYAnchor(location));
        }
    }

    /**
     * Works the same way as the source side, but on the target anchor.
     */
    public void setTargetLocation(Point location) {
        DirectConnectionFigure primaryShape = super.getPrimaryShape();
        ConnectionAnchor anchor = primaryShape.getTargetAnchor();
        if (anchor instanceof XYAnchor) {
            XYAnchor xyAnchor = (XYAnchor) anchor;
            xyAnchor.setLocation(location);
        }
        else {
            primaryShape.setTargetAnchor(new XYAnchor(location));
        }
    }

    /**
     * The passed colour is ignored and the line is always black.
     */
    protected void setForegroundColor(Color color) {
        super.setForegroundColor(ColorConstants.black);
    }
    
    @Override
    public void deactivateFigure() {
    	// Detaches the figure and clears both anchors only when there is no figure yet or the
    	// figure sits in the layer named "Connection Layer". In every other case nothing happens,
    	// and the inherited deactivation is not run.
    	if (super.figure == null || super.figure.getParent() == this.getLayer("Connection Layer")) {
    		this.getFigure().getParent().remove(this.getFigure());
            getConnectionFigure().setSourceAnchor(null);
            getConnectionFigure().setTargetAnchor(null);
    	}
    }

}
