package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.figures.FragmentFigure;
import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDWhileTOFragmentStepCompartmentCanonicalEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDWhileTOFragmentStepCompartmentItemSemanticEditPolicy;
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

public class SDWhileTOFragmentStepCompartmentEditPart extends ShapeCompartmentEditPart {

    /**
	 * @generated
	 */
	public final static int VISUAL_ID = 5001;


	/**
	 * @generated
	 */
	public SDWhileTOFragmentStepCompartmentEditPart(View view) {
		super(view);
	}

	/**
	 * @generated NOT
	 */
	public String getCompartmentName() {
		return Messages.SDWhileTOFragmentStepCompartmentEditPart_title;
	}

	/**
	 * @generated
	 */
	public IFigure createFigure() {

		ShapeCompartmentFigure scf = new ShapeCompartmentFigure(getCompartmentName(), getMapMode()) {
		    @Override
            protected void paintFigure(Graphics graphics) {
                final SDWhileTOEditPart parentPart = (SDWhileTOEditPart) SDWhileTOFragmentStepCompartmentEditPart.this.getParent();
                final FragmentFigure containerFigure = parentPart.getPrimaryShape();

                // determine colors
                final Color backgroundColor = containerFigure.getBackgroundColor();
                Pair<Color, Color> gradient = containerFigure.getGradient();
                if (gradient == null) {
                    gradient = new Pair<>(backgroundColor, backgroundColor);
                }
                if (gradient.t1 == null) {
                    gradient.t1 = backgroundColor;
                }
                if (gradient.t2 == null) {
                    gradient.t2 = backgroundColor;
                }

                // determine dimensions
                final Rectangle tmpBounds = this.getBounds().getCopy();

                final Pattern pattern = new Pattern(Display.getCurrent(), tmpBounds.x, tmpBounds.getTopLeft().y, tmpBounds.getBottomRight().x, tmpBounds.getTopRight().y, gradient.t1, gradient.t2);

                final int startStepText = containerFigure.getStartStepText();


                graphics.fillRectangle(startStepText, tmpBounds.y, tmpBounds.width - (startStepText - tmpBounds.x), tmpBounds.height);
                // always dispose!
                pattern.dispose();
		    }

            @Override
		    public IFigure getToolTip() {
		        return null;
		    }
		};

		scf.getContentPane().setLayoutManager(this.getLayoutManager());
		scf.getContentPane().addLayoutListener(LayoutAnimator.getDefault());

		scf.setTitleVisibility(false);
		return scf;
	}

	/**
	 * @generated
	 */
    @Override
	public Command getCommand(final Request req) {
		return super.getCommand(SDDiagramUtil.updateCreateElementRequest(this, req));
	}

	/**
	 * @generated
	 */
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new ResizableCompartmentEditPolicy());
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new SDWhileTOFragmentStepCompartmentItemSemanticEditPolicy());
		installEditPolicy(EditPolicy.CREATION_ROLE, new CreationEditPolicyWithCustomReparent(SequenceDiagramVisualIDRegistry.TYPED_INSTANCE));
		installEditPolicy(EditPolicyRoles.DRAG_DROP_ROLE, new DragDropEditPolicy());
		installEditPolicy(EditPolicyRoles.CANONICAL_ROLE, new SDWhileTOFragmentStepCompartmentCanonicalEditPolicy());
	}

	/**
	 * Applies the ratio only if the parent figure uses a {@link ConstrainedToolbarLayout}.
	 *
	 * @generated
	 */
	@Override
	protected void setRatio(final Double ratio) {
		if (getFigure().getParent().getLayoutManager() instanceof ConstrainedToolbarLayout) {
			super.setRatio(ratio);
		}
	}

    @Override
    public boolean isSelectable() {
        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.EditPart#setFocus(boolean)
     */
    @Override
    public void setFocus(final boolean value) {
        // do nothing here, but don't call the super impl.!
    }

}
