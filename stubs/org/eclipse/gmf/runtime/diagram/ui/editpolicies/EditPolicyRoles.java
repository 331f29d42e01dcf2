/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

/** Role keys of the diagram edit policies. */
public interface EditPolicyRoles {
	String SEMANTIC_ROLE = "SemanticPolicy"; //-NLS-1$
	/**
	 * Only seven role keys are declared here, while the GMF interface declares further roles as
	 * well, such as OPEN_ROLE.
	 */
	String CREATION_ROLE = "CreationPolicy"; //-NLS-1$
	String DRAG_DROP_ROLE = "DragDropPolicy"; //-NLS-1$
	String CANONICAL_ROLE = "Canonical"; //-NLS-1$
	String CONNECTION_HANDLES_ROLE = "ConnectionHandlesPolicy"; //-NLS-1$
	String DECORATION_ROLE = "DecorationPolicy"; //-NLS-1$
	String POPUPBAR_ROLE = "PopupBarEditPolicy"; //-NLS-1$
}
