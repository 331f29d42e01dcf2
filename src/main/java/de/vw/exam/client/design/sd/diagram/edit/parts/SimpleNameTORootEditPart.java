/*
 * Edit part for a lifeline drawn as the caller, kept fixed in place on the diagram. Its figure is
 * flagged as the caller. Resize, delete and move requests yield no command, and selection never
 * shows a selected state even though the part stays selectable. Outgoing connections are not
 * attached here but handed to the call-step edit part whose operation call matches the
 * connection's model element.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;

import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Represents the Lifeline in UML Sequence diagram, also used for the caller lifeline
 */
public class SimpleNameTORootEditPart extends de.vw.exam.client.design.sd.diagram.generated.edit.parts.SimpleNameTORootEditPart {

	/**
	 * Constructor
	 */
	public SimpleNameTORootEditPart(View view) {
		super(view);
	}

	/**
	 * Create the SDLifelineFigure
	 */
	protected IFigure createNodeShape() {
		IFigure retVal = super.createNodeShape();
		// Marks the primary shape as the caller once the base class has built the node shape.
		this.getPrimaryShape().setCaller(true);
		return retVal;
	}

	/**
	 * Do nothing on resize, delete or move. Position is fixed.
	 */
	@Override
	public Command getCommand(Request request) {
		// Returning null for these request types means no command runs, so the lifeline cannot be
		// resized, deleted or moved; a move is only blocked when it comes as a
		// ChangeBoundsRequest.
		if (REQ_RESIZE.equals(request.getType()) || REQ_DELETE.equals(request.getType())) {
			return null;
		} else if (request instanceof ChangeBoundsRequest && REQ_MOVE.equals(request.getType())) {
			return null;
		}
		return super.getCommand(request);
	}

	/*
	 * Overridden to allow Copy to Clipboard KeyAction.
	 */
	public boolean isSelectable() {
		return true;
	}

	public DragTracker getDragTracker(Request request) {
		return new StepEditPartsDragTracker(this, contentPane, request);
	}

	
	
	/**
	 * Ensure that connection always connects with the CallStep.
	 */
	@SuppressWarnings("rawtypes")
	protected void addSourceConnection(ConnectionEditPart connection, int index) {
		Map map = this.getViewer().getEditPartRegistry();
		SDCallStepTOEditPart callStepEditPart = null;
		SDOperationCallTO call = null;
		// Scans every edit part in the registry for a call step whose call is an SDOperationCallTO
		// equal to the connection's model element. The first match gets the edge's source set to
		// its shape and receives the connection. If none matches, this method adds the connection
		// nowhere.
		for(Object o : map.values()) {
			if( o instanceof SDCallStepTOEditPart) {
				callStepEditPart = (SDCallStepTOEditPart) o;
				SDCallStepTO callStep = SDDiagramUtil.getModelElement(callStepEditPart, SDCallStepTO.class);
				SDCallTO temp = callStep != null ? callStep.getCall() : null;
				call = (temp instanceof SDOperationCallTO) ? (SDOperationCallTO)temp : null;
				Shape nodeShape = SDDiagramUtil.getTypedModel(callStepEditPart, Shape.class);
				Edge edge = SDDiagramUtil.getTypedModel(connection, Edge.class);
				if(call != null && nodeShape != null && edge != null &&
						call.equals(SDDiagramUtil.getModelElement(connection, SDOperationCallTO.class))) {
					edge.setSource(nodeShape);
					callStepEditPart.addSourceConnection(connection, index);
					break;
				}
			}
		}
		
	}
	
	@Override
	public void setSelected(int val) {
		//we don't want the border for selection...
		super.setSelected(EditPart.SELECTED_NONE);
	}
}
