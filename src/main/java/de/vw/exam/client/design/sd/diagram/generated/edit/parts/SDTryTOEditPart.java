package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.figures.FragmentFigure;
import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDTryTOItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.layout.SDLayoutFactory;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.gef.ui.figures.DefaultSizeNodeFigure;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SDTryTOEditPart extends SequenceDiagramFragmentEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 2007;

	/**
	 * @generated
	 */
	protected IFigure contentPane;

	/**
	 * @generated
	 */
	protected IFigure primaryShape;

	/**
	 * @generated
	 */
	public SDTryTOEditPart(View view) {
		super(view);
	}

	/**
	 * @generated
	 */
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new SDTryTOItemSemanticEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, createLayoutEditPolicy());
	}

	/**
	 * @generated
	 */
	protected LayoutEditPolicy createLayoutEditPolicy() {
		LayoutEditPolicy lep = new LayoutEditPolicy() {

			protected EditPolicy createChildEditPolicy(EditPart child) {
				EditPolicy result = child.getEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE);
				if (result == null) {
					result = new NonResizableEditPolicy();
				}
				return result;
			}

			protected Command getMoveChildrenCommand(Request request) {
				return null;
			}

			protected Command getCreateCommand(CreateRequest request) {
				return null;
			}
		};
		return lep;
	}

	/**
	 * @generated
	 */
	protected IFigure createNodeShape() {
		return primaryShape = new FragmentFigure(getMapMode(), this, FragmentFigure.FragmentType.TRY,
				SDLayoutFactory.getFragmentLayout());
	}

	/**
	 * @generated
	 */
	public FragmentFigure getPrimaryShape() {
		return (FragmentFigure) primaryShape;
	}

	/**
	 * The step figure follows its step (border of "document in report") while the part is active.
	 * @generated NOT
	 */
	public void activate() {
		super.activate();
		final org.eclipse.emf.ecore.EObject step = resolveSemanticElement();
		if (step != null && getPrimaryShape() != null && !step.eAdapters().contains(getPrimaryShape())) {
			step.eAdapters().add(getPrimaryShape());
		}
	}

	/**
	 * @generated NOT
	 */
	public void deactivate() {
		final org.eclipse.emf.ecore.EObject step = resolveSemanticElement();
		if (step != null) {
			step.eAdapters().remove(getPrimaryShape());
		}
		super.deactivate();
	}

	/**
	 * @generated
	 */
	protected boolean addFixedChild(EditPart childEditPart) {
		if (childEditPart instanceof SDTryTOFragmentStepCompartmentEditPart) {
			IFigure pane = getPrimaryShape().getFigureFragmentContentPane();
			pane.add(((SDTryTOFragmentStepCompartmentEditPart) childEditPart).getFigure());
			return true;
		}
		if (childEditPart instanceof SDTryTOFragmentSubFragmentCompartmentEditPart) {
			IFigure pane = getPrimaryShape().getFigureSubFragmentContentPane();
			pane.add(((SDTryTOFragmentSubFragmentCompartmentEditPart) childEditPart).getFigure());
			return true;
		}
		return false;
	}

	/**
	 * @generated
	 */
	protected boolean removeFixedChild(EditPart childEditPart) {
		if (childEditPart instanceof SDTryTOFragmentStepCompartmentEditPart) {
			IFigure pane = getPrimaryShape().getFigureFragmentContentPane();
			pane.remove(((SDTryTOFragmentStepCompartmentEditPart) childEditPart).getFigure());
			return true;
		}
		if (childEditPart instanceof SDTryTOFragmentSubFragmentCompartmentEditPart) {
			IFigure pane = getPrimaryShape().getFigureSubFragmentContentPane();
			pane.remove(((SDTryTOFragmentSubFragmentCompartmentEditPart) childEditPart).getFigure());
			return true;
		}
		return false;
	}

	/**
	 * @generated
	 */
	protected void addChildVisual(EditPart childEditPart, int index) {
		if (addFixedChild(childEditPart)) {
			return;
		}
		super.addChildVisual(childEditPart, -1);
	}

	/**
	 * @generated
	 */
	protected void removeChildVisual(EditPart childEditPart) {
		if (removeFixedChild(childEditPart)) {
			return;
		}
		super.removeChildVisual(childEditPart);
	}

	/**
	 * @generated
	 */
	protected NodeFigure createNodePlate() {
		DefaultSizeNodeFigure result = new DefaultSizeNodeFigure(40, 40);
		return result;
	}

	/**
	 * Creates figure for this edit part.
	 * 
	 * Body of this method does not depend on settings in generation model
	 * so you may safely remove <i>generated</i> tag and modify it.
	 * 
	 * @generated
	 */
	protected NodeFigure createNodeFigure() {
		NodeFigure figure = createNodePlate();
		figure.setLayoutManager(new StackLayout());
		IFigure shape = createNodeShape();
		figure.add(shape);
		contentPane = setupContentPane(shape);
		return figure;
	}

	/**
	 * The shape is the content pane; the diagram's own layouts place the children.
	 * 
	 * @generated
	 */
	protected IFigure setupContentPane(IFigure nodeShape) {
		return nodeShape;
	}

	/**
	 * @generated
	 */
	public IFigure getContentPane() {
		if (contentPane != null) {
			return contentPane;
		}
		return super.getContentPane();
	}

	/**
	 * The view's fill goes to the fragment figure (see {@link FragmentFill#take}).
	 *
	 * @generated NOT
	 */
	protected void setBackgroundColor(org.eclipse.swt.graphics.Color color) {
		if (primaryShape != null) {
			FragmentFill.take(getPrimaryShape(), color);
		}
	}

}
