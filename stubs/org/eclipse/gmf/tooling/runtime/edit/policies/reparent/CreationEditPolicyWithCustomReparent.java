/* Stand-in for GMF tooling runtime (org.eclipse.gmf.tooling.runtime): written for this project, not the real library. */
package org.eclipse.gmf.tooling.runtime.edit.policies.reparent;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.CreationEditPolicy;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.structure.DiagramStructure;

/**
 * Creation policy whose reparenting follows the diagram structure: a part may only be moved where the structure
 * gives its element a node visual id, and the moved view is replaced by one of that visual id when it differs.
 */
public class CreationEditPolicyWithCustomReparent extends CreationEditPolicy {
	private final DiagramStructure structure;

	public CreationEditPolicyWithCustomReparent(DiagramStructure structure) {
		this.structure = structure;
	}

	private int newVisualId(IGraphicalEditPart part) {
		View hostView = getGraphicalHost().getNotationView();
		EObject element = part.resolveSemanticElement();
		if (structure == null || hostView == null || element == null) {
			return -1;
		}
		int id = structure.getNodeVisualID(hostView, element);
		return id != -1 && structure.checkNodeVisualID(hostView, element, id) ? id : -1;
	}

	@Override
	protected boolean canReparent(IGraphicalEditPart part) {
		return structure == null || newVisualId(part) != -1;
	}

	@Override
	protected String getNewSemanticHint(IGraphicalEditPart part) {
		if (structure == null || part.getNotationView() == null) {
			return null;
		}
		int id = newVisualId(part);
		return id != -1 && id != structure.getVisualID(part.getNotationView()) ? String.valueOf(id) : null;
	}
}
