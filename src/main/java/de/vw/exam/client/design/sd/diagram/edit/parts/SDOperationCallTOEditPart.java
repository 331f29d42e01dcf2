package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.sd.diagram.edit.commands.CreateArrowCommand;
import de.vw.exam.client.design.sd.diagram.figures.CallStepAnchorSignatureFigure;
import de.vw.exam.client.design.sd.diagram.figures.FragmentFigure;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Color;

@SuppressWarnings("all")
public class SDOperationCallTOEditPart extends de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOEditPart {

	
	/**
	 * This method intercepts too requests and discards delete
	 * requests to green line edit parts
	 */
	@Override
	public Command getCommand(Request requestUntyped) {
		
		// figure out the parent edit part
		EditPart parent = this.getParent();
		// make sure it's parent is a shape node edit part
		if (parent instanceof ShapeNodeEditPart) {
			
			// revalidate the parent's content pane and its own parent
			((ShapeNodeEditPart) parent).getContentPane().getParent().revalidate();
			((ShapeNodeEditPart) parent).getContentPane().revalidate();
		}
		
		// is the request wrapped?
		if (requestUntyped instanceof EditCommandRequestWrapper) {
			// Only wrapped requests are inspected; an unwrapped DestroyElementRequest goes on to
			// the superclass unchanged.
			IEditCommandRequest request = ((EditCommandRequestWrapper) requestUntyped).getEditCommandRequest();
			// discard deletion request
			if (request instanceof DestroyElementRequest) {
				// With no command for a destroy request, the element cannot be deleted through
				// this edit part.
				return null;
			}
		}
		return super.getCommand(requestUntyped);
	}
	
	/**
	 * This helper method sets the background according to the parent's
	 * nearest parent FragmentFigure
	 */
	@Override
	protected void setBackgroundColor(Color color) {
		// Looks two levels up, past the direct parent, for the fragment whose type sets the color.
		EditPart parent = this.getParent().getParent();
		ShapeNodeEditPart parentNodeEP = null;
		FragmentFigure parentRootFigure = null;
		
		// set the right background color (which is basically inherited)
		if (parent instanceof ShapeNodeEditPart) {
			parentNodeEP = (ShapeNodeEditPart) parent;
		}
		
		if (parentNodeEP != null) {
			IFigure parentFigure = parentNodeEP.getContentPane();
			if (parentFigure instanceof FragmentFigure) {
				parentRootFigure = (FragmentFigure) parentFigure;
			}
		}
		
		// If no FragmentFigure is found, the superclass is never called, so the given color is
		// ignored and the background stays as it was.
		if (parentRootFigure != null) {
			super.setBackgroundColor(parentRootFigure.getFigureType().getColor());
		}
	}

	public SDOperationCallTOEditPart(View view) {
		super(view);
	}

	protected NodeFigure createNodeFigure() {
		NodeFigure result = super.createNodeFigure();
		
		CallStepAnchorSignatureFigure primaryShape = getPrimaryShape();
		
		// get the element from the editpart
		SDOperationCallTO operationCallTO = SDDiagramUtil.getModelElement(this,SDOperationCallTO.class);
		// Falls back to the fixed name "OPERATION" when there is no call element or the call links
		// no operation.
		NameTO displayText;
		
		//Check if the call to contains a link to an operation and there fore calculate the operation's name
		if (operationCallTO != null && operationCallTO.getOperation() != null) {
			displayText = operationCallTO.getOperation().getName();
		} else {
			// otherwise display a default name for operation
			displayText = NameUtil.createSimpleNameTO("OPERATION");
		}
		TypedIdLabel figureOperationName = primaryShape.getFigureOperationName();
		
		//Link the operation to the label that displays the operation name
		figureOperationName.setText(displayText.getDisplayText(), TypedIdUtil.convertDisplayTextToSegments(displayText, 0));
		
		return result;
	}

	/**
	 * The node shape is its own content pane; no separate child figure is created.
	 */
	protected IFigure setupContentPane(IFigure nodeShape) {
		return nodeShape;
	}

	/**
	 * The requested value is ignored; the selection state is always forced to SELECTED_NONE.
	 */
	@Override
	public void setSelected(int value) {
		// make sure that no green lines are selectable (including highlighting)
		super.setSelected(EditPart.SELECTED_NONE);
	}

	@Override
	public Diagram getDiagramView() {
		return super.getDiagramView();
	}

	/**
	 * The parent must be an SDCallStepTOEditPart, otherwise the cast throws a ClassCastException.
	 */
	public AbstractTransactionalCommand createOperationCallLink() {
		return new CreateArrowCommand(getEditingDomain(), (SDCallStepTOEditPart) getParent());
	}

}
