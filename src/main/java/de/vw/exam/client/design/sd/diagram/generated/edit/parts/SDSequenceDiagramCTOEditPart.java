package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDSequenceDiagramCTOCanonicalEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDSequenceDiagramCTOItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.handles.MoveHandle;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.edit.policies.reparent.CreationEditPolicyWithCustomReparent;

/**
 * @generated
 */
public class SDSequenceDiagramCTOEditPart extends DiagramEditPart {

	/**
	 * @generated
	 */
	public final static String MODEL_ID = "SequenceDiagram"; //$NON-NLS-1$

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 79;

	/**
	 * @generated
	 */
	public SDSequenceDiagramCTOEditPart(View view) {
		super(view);
	}

	/**
	 * @generated NOT
	 */
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new SDSequenceDiagramCTOItemSemanticEditPolicy());
		installEditPolicy(EditPolicyRoles.CANONICAL_ROLE, new SDSequenceDiagramCTOCanonicalEditPolicy());
		installEditPolicy(EditPolicyRoles.CREATION_ROLE, new CreationEditPolicyWithCustomReparent(
				SequenceDiagramVisualIDRegistry.TYPED_INSTANCE));
	}

	/**
	 * @generated
	 */
	static class NodeLabelDragPolicy extends NonResizableEditPolicy {

		@Override
		protected List createSelectionHandles() {
			MoveHandle h = new MoveHandle((GraphicalEditPart) getHost());
			h.setBorder(null);
			return Collections.singletonList(h);
		}

		public Command getCommand(Request request) {
			return null;
		}

		@Override
		public boolean understandsRequest(Request request) {
			return false;
		}
	}

}// SDSequenceDiagramCTOEditPart
