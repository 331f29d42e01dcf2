package de.vw.exam.client.design.sd.diagram.header.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.header.generated.edit.policies.SDSequenceDiagramCTOCanonicalEditPolicy;
import de.vw.exam.client.design.sd.diagram.header.generated.edit.policies.SDSequenceDiagramCTOItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry;

import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.edit.policies.reparent.CreationEditPolicyWithCustomReparent;

/**
 * The header diagram (caller and lifeline heads).
 *
 * @generated
 */
public class SDSequenceDiagramCTOEditPart extends DiagramEditPart {

	/**
	 * @generated
	 */
	public final static String MODEL_ID = "SequenceDiagramHeader"; //$NON-NLS-1$

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 1000;

	/**
	 * @generated
	 */
	public SDSequenceDiagramCTOEditPart(View view) {
		super(view);
	}

	/**
	 * @generated
	 */
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new SDSequenceDiagramCTOItemSemanticEditPolicy());
		installEditPolicy(EditPolicyRoles.CANONICAL_ROLE, new SDSequenceDiagramCTOCanonicalEditPolicy());
		installEditPolicy(EditPolicyRoles.CREATION_ROLE, new CreationEditPolicyWithCustomReparent(
				SequenceDiagramHeaderVisualIDRegistry.TYPED_INSTANCE));
	}
}
