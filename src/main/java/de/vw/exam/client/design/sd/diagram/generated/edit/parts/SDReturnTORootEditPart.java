package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.figures.RootStepFigure;
import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDReturnTORootCanonicalEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDReturnTORootItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.gef.ui.figures.DefaultSizeNodeFigure;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.edit.policies.reparent.CreationEditPolicyWithCustomReparent;
import org.eclipse.swt.graphics.Color;

/**
 * @generated
 */
public class SDReturnTORootEditPart extends ShapeNodeEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 1001;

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
	public SDReturnTORootEditPart(View view) {
		super(view);
	}

	/**
	 * @generated
	 */
	protected void createDefaultEditPolicies() {
		installEditPolicy(EditPolicyRoles.CREATION_ROLE, new CreationEditPolicyWithCustomReparent(
				SequenceDiagramVisualIDRegistry.TYPED_INSTANCE));
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new SDReturnTORootItemSemanticEditPolicy());
		installEditPolicy(EditPolicyRoles.CANONICAL_ROLE, new SDReturnTORootCanonicalEditPolicy());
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
	 * Each step places itself by the one before it: when the shape has a new size (a step got taller or lower, a
	 * lifeline was added), all steps lay themselves out again, in order.
	 *
	 * @generated NOT
	 */
	protected IFigure createNodeShape() {
		return primaryShape = new RootStepFigure() {

			private final Dimension laidOut = new Dimension();

			protected void layout() {
				if (!laidOut.equals(getSize())) {
					laidOut.setSize(getSize());
					for (Object child : getChildren()) {
						((IFigure) child).invalidateTree();
					}
				}
			}
		};
	}

	/**
	 * The heights the step figures had when they last moved.
	 *
	 * @generated NOT
	 */
	private final Map<IFigure, Integer> rowHeights = new HashMap<IFigure, Integer>();

	/**
	 * A step that got taller or lower (also one whose text was cleared, which gets no new text image and so leaves the
	 * shape's size as it is) moves the steps after it: all figures are laid out again, as in a compartment.
	 *
	 * @generated NOT
	 */
	private final FigureListener rowMoved = new FigureListener() {

		public void figureMoved(IFigure source) {
			Integer height = rowHeights.put(source, source.getBounds().height);
			if (height != null && height != source.getBounds().height) {
				IFigure top = source;
				while (top.getParent() != null) {
					top = top.getParent();
				}
				top.invalidateTree();
				top.revalidate();
			}
		}
	};

	/**
	 * @generated
	 */
	public RootStepFigure getPrimaryShape() {
		return (RootStepFigure) primaryShape;
	}

	/**
	 * @generated
	 */
	protected boolean addFixedChild(EditPart childEditPart) {
		return false;
	}

	/**
	 * @generated
	 */
	protected boolean removeFixedChild(EditPart childEditPart) {
		return false;
	}

	/**
	 * A step's figure goes right before the figure of the step after it: the steps are laid out in figure order. Its
	 * height is watched (see rowMoved).
	 *
	 * @generated NOT
	 */
	protected void addChildVisual(EditPart childEditPart, int index) {
		if (addFixedChild(childEditPart)) {
			return;
		}
		int next = getChildren().indexOf(childEditPart) + 1;
		int at = next > 0 && next < getChildren().size() ? getContentPane().getChildren().indexOf(
				((org.eclipse.gef.GraphicalEditPart) getChildren().get(next)).getFigure()) : -1;
		super.addChildVisual(childEditPart, at);
		((org.eclipse.gef.GraphicalEditPart) childEditPart).getFigure().addFigureListener(rowMoved);
	}

	/**
	 * A step's figure is no longer watched once it is removed.
	 *
	 * @generated NOT
	 */
	protected void removeChildVisual(EditPart childEditPart) {
		if (removeFixedChild(childEditPart)) {
			return;
		}
		((org.eclipse.gef.GraphicalEditPart) childEditPart).getFigure().removeFigureListener(rowMoved);
		rowHeights.remove(((org.eclipse.gef.GraphicalEditPart) childEditPart).getFigure());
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
	 * The view's colour goes to the shape (which paints no fill): the root's fill 0 means transparent, and the
	 * steps on it that copy the colour of their parent's figure get the diagram's background.
	 *
	 * @generated
	 */
	protected void setBackgroundColor(Color color) {
		if (primaryShape != null) {
			primaryShape.setBackgroundColor(color);
		}
	}

}
