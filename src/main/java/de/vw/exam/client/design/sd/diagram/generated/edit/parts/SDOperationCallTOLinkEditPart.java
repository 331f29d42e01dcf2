package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.figures.DirectConnectionFigure;
import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDOperationCallTOLinkItemSemanticEditPolicy;

import org.eclipse.draw2d.Connection;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITreeBranchEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SDOperationCallTOLinkEditPart extends ConnectionNodeEditPart implements ITreeBranchEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 3001;

	/**
	 * @generated
	 */
	public SDOperationCallTOLinkEditPart(View view) {
		super(view);
	}

	/**
	 * @generated
	 */
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new SDOperationCallTOLinkItemSemanticEditPolicy());
	}

	/**
	 * @generated NOT
	 */
	protected Connection createConnectionFigure() {
		return new DirectConnectionFigure();
	}

	/**
	 * @generated
	 */
	public DirectConnectionFigure getPrimaryShape() {
		return (DirectConnectionFigure) getFigure();
	}
}
