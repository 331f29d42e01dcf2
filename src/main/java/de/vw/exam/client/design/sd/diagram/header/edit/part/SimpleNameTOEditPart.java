package de.vw.exam.client.design.sd.diagram.header.edit.part;

import de.vw.exam.client.design.sd.diagram.header.edit.policies.BaseHeaderShapeEditPolicy;
import de.vw.exam.client.design.sd.diagram.header.figures.BaseHeaderFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.gmf.runtime.notation.View;

public class SimpleNameTOEditPart extends de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SimpleNameTOEditPart {

	public SimpleNameTOEditPart(View view) {
		super(view);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public Command getCommand(Request request) {
		if (request instanceof EditCommandRequestWrapper) {
			EditCommandRequestWrapper requestWrapper = (EditCommandRequestWrapper) request;
			IEditCommandRequest cmdRequest = requestWrapper.getEditCommandRequest();
			if (cmdRequest instanceof DestroyElementRequest) {
				return null;
			}
		}
		if (request instanceof ChangeBoundsRequest) {
			ChangeBoundsRequest requestTyped = (ChangeBoundsRequest) request;
			EditPolicy policy = getEditPolicy("de.vw.exam.client.design.sd.diagram.header.edit.policies.BaseHeaderShapeEditPolicy");
			if (policy != null) {
				return policy.getCommand(requestTyped);
			}
		}
		return null;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public EditPolicy getPrimaryDragEditPolicy() {
		return null;
	}

	/**
	 * @generated NOT
	 */
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		removeEditPolicy(EditPolicyRoles.SEMANTIC_ROLE);
		removeEditPolicy(EditPolicy.LAYOUT_ROLE);
		removeEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE);
		removeEditPolicy("SortFilterPolicy");
		removeEditPolicy("ConnectionHandlesPolicy");
		removeEditPolicy("NoteAttachmentReorient");
		removeEditPolicy(EditPolicy.CONTAINER_ROLE);
		removeEditPolicy(EditPolicy.COMPONENT_ROLE);
		removeEditPolicy(org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles.POPUPBAR_ROLE);
		installEditPolicy("de.vw.exam.client.design.sd.diagram.header.edit.policies.BaseHeaderShapeEditPolicy", new BaseHeaderShapeEditPolicy());
	}

	/**
	 * @generated NOT
	 */
	@Override
	protected IFigure createNodeShape() {
		BaseHeaderFigure primaryShapeTyped = new BaseHeaderFigure();
		IFigure headerContentPane = primaryShapeTyped.getFigureHeaderLifelineName().getParent();
		headerContentPane.remove(primaryShapeTyped.getFigureHeaderLifelinePackage());
		headerContentPane.remove(primaryShapeTyped.getFigureHeaderLifelineStereotypes());
		return (primaryShape = primaryShapeTyped);
	}

}
