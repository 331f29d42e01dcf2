package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.figures.FragmentFigure;
import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDAltTOFragmentSubFragmentCompartmentCanonicalEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDAltTOFragmentSubFragmentCompartmentItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.part.Messages;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.common.util.datatypes.Pair;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutAnimator;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.DragDropEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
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
public class SDAltTOFragmentSubFragmentCompartmentEditPart extends ShapeCompartmentEditPart {

    /**
     * @generated
     */
    public static final int VISUAL_ID = 5003;

    /**
     * @generated
     */
    public SDAltTOFragmentSubFragmentCompartmentEditPart(View view) {
        super(view);
    }

    /**
     * @generated NOT
     */
    public String getCompartmentName() {
        return Messages.SDAltTOFragmentSubFragmentCompartmentEditPart_title;
    }

    /**
     * @generated NOT
     */
    public IFigure createFigure() {
        ShapeCompartmentFigure scf = new ShapeCompartmentFigure(getCompartmentName(), getMapMode()) {
            protected void paintFigure(Graphics graphics) {
            	SDAltTOEditPart parentPart = (SDAltTOEditPart)SDAltTOFragmentSubFragmentCompartmentEditPart.this.getParent();
            	FragmentFigure containerFigure = parentPart.getPrimaryShape();
            	
            	Color backgroundColor = containerFigure.getBackgroundColor();
            	Pair<Color, Color> gradient = containerFigure.getGradient();
            	if (gradient == null) {
            		gradient = new Pair<Color, Color>(backgroundColor, backgroundColor); 
            	}
            	if(gradient.t1 == null) {
            		gradient.t1 = backgroundColor;
            	}
            	if(gradient.t2 == null) {
            		gradient.t2 = backgroundColor;
            	}
            	
            	Rectangle tmpBounds = getBounds().getCopy();
            	Pattern pattern = new Pattern(Display.getCurrent(), 
            			tmpBounds.x, tmpBounds.getTopLeft().y, 
            			tmpBounds.getBottomRight().x, tmpBounds.getTopRight().y, 
            			gradient.t1, 
            			gradient.t2);
            	
            	int startStepText = containerFigure.getStartStepText();
            	graphics.fillRectangle(startStepText, tmpBounds.y, tmpBounds.width - (startStepText - tmpBounds.x), tmpBounds.height);
            	
            	pattern.dispose();
            }    
            /**
             * @generated NOT
             */
            public IFigure getToolTip() {
                return null;
            }
        };
        scf.getContentPane().setLayoutManager(getLayoutManager());
        scf.getContentPane().addLayoutListener(LayoutAnimator.getDefault());
        scf.setTitleVisibility(false);
        return scf;
    }

    /**
     * @NOT generated
     */
	public Command getCommand(Request req) {
		return super.getCommand(SDDiagramUtil.updateCreateElementRequest(this, req));
	}

    /**
     * @generated
     */
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(
			EditPolicyRoles.SEMANTIC_ROLE,
			new SDAltTOFragmentSubFragmentCompartmentItemSemanticEditPolicy());
		installEditPolicy(
			EditPolicyRoles.CREATION_ROLE,
			new CreationEditPolicyWithCustomReparent(SequenceDiagramVisualIDRegistry.TYPED_INSTANCE));
		installEditPolicy(
			EditPolicyRoles.DRAG_DROP_ROLE,
			new DragDropEditPolicy());
		installEditPolicy(
			EditPolicyRoles.CANONICAL_ROLE,
			new SDAltTOFragmentSubFragmentCompartmentCanonicalEditPolicy());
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
     * @generated NOT
     */
    public void setFocus(boolean value) {
    }

    /**
     * @generated NOT
     */
    public boolean isSelectable() {
        return false;
    }
}
