package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.figures.FragmentFigure;
import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDReturnTOFragmentStepCompartmentCanonicalEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDReturnTOFragmentStepCompartmentItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.part.Messages;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.common.util.datatypes.Pair;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutAnimator;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.DragDropEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ResizableCompartmentEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.figures.ShapeCompartmentFigure;
import org.eclipse.gmf.runtime.draw2d.ui.figures.ConstrainedToolbarLayout;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.edit.policies.reparent.CreationEditPolicyWithCustomReparent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.widgets.Display;

/**
 * @generated
 */
public class SDReturnTOFragmentStepCompartmentEditPart extends ShapeCompartmentEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 5007;

	/**
	 * @generated
	 */
	public SDReturnTOFragmentStepCompartmentEditPart(View view) {
		super(view);
	}

	/**
	 * @generated
	 */
	public String getCompartmentName() {
		return Messages.SDReturnTOFragmentStepCompartmentEditPart_title;
	}

	/**
	 * @generated
	 */
	public IFigure createFigure() {
		ShapeCompartmentFigure scf = new ShapeCompartmentFigure(getCompartmentName(), getMapMode()) {
			
			@Override
			protected void paintFigure(Graphics graphics) {
				SDReturnTOEditPart parentPart = (SDReturnTOEditPart)SDReturnTOFragmentStepCompartmentEditPart.this.getParent();
				FragmentFigure containerFigure = (FragmentFigure)parentPart.getPrimaryShape();
				Color backgroundColor = containerFigure.getBackgroundColor();
				Pair<Color, Color> gradient = ((FragmentFigure)parentPart.getPrimaryShape()).getGradient();
				if (gradient == null) {
					gradient = new Pair<Color, Color>(backgroundColor, backgroundColor);
				}
				if (gradient.t1 == null)
					gradient.t1 = backgroundColor;
				if (gradient.t2 == null)
					gradient.t2 = backgroundColor;

				Rectangle tmpBounds = getBounds().getCopy();
				Pattern pattern = new Pattern(
						Display.getCurrent(),
						tmpBounds.x, tmpBounds.getTopLeft().y,
						tmpBounds.getBottomRight().x, tmpBounds.getTopRight().y,
						gradient.t1, gradient.t2);
	
				int startStepText = containerFigure.getStartStepText();
				graphics.fillRectangle(startStepText, tmpBounds.y, tmpBounds.width - (startStepText - tmpBounds.x),
						tmpBounds.height);
	
				pattern.dispose();
			}
			
			@Override
			public IFigure getToolTip(){
				return null;
			}
		};
		scf.getContentPane().setLayoutManager(getLayoutManager());
		scf.getContentPane().addLayoutListener(LayoutAnimator.getDefault());
		scf.setTitleVisibility(false);
		return scf;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public Command getCommand(Request req) {
		return super.getCommand(SDDiagramUtil.updateCreateElementRequest(this,req));
	}

	/**
	 * @generated
	 */
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new ResizableCompartmentEditPolicy());
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new SDReturnTOFragmentStepCompartmentItemSemanticEditPolicy());
		installEditPolicy(EditPolicyRoles.CREATION_ROLE, new CreationEditPolicyWithCustomReparent(
				SequenceDiagramVisualIDRegistry.TYPED_INSTANCE));
		installEditPolicy(EditPolicyRoles.DRAG_DROP_ROLE, new DragDropEditPolicy());
		installEditPolicy(EditPolicyRoles.CANONICAL_ROLE, new SDReturnTOFragmentStepCompartmentCanonicalEditPolicy());
	}

	/**
	 * @generated
	 */
	public void setFocus(boolean value) {
	}

	/**
	 * @generated
	 */
	protected void setRatio(Double ratio) {
		if (getFigure().getParent().getLayoutManager() instanceof ConstrainedToolbarLayout) {
			super.setRatio(ratio);
		}
	}

	/**
	 * @generated
	 */
	@Override
	public boolean isSelectable() {
		return false;
	}
}
