/* Stand-in for GMF tooling runtime (org.eclipse.gmf.tooling.runtime.structure): written for this project, not the real library. */
package org.eclipse.gmf.tooling.runtime.structure;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.View;

/** The visual-id structure of a generated diagram (implemented by the generated VisualIDRegistry). */
public abstract class DiagramStructure {

	/** The visual id of the view (its type as a number), -1 if none. */
	public abstract int getVisualID(View view);

	/** The model id of the diagram the view belongs to. */
	public abstract String getModelID(View view);

	/** The visual id a node for the element gets in the container view, -1 if it may not go there. */
	public abstract int getNodeVisualID(View containerView, EObject domainElement);

	/** Whether a node of the candidate visual id may show the element in the container view. */
	public abstract boolean checkNodeVisualID(View containerView, EObject domainElement, int candidate);

	public abstract boolean isCompartmentVisualID(int visualID);

	public abstract boolean isSemanticLeafVisualID(int visualID);
}
