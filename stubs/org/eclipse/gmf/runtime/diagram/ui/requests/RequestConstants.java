/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.requests;

/** Request types of the diagram layer (in addition to the GEF ones). */
public interface RequestConstants extends org.eclipse.gef.RequestConstants {
	String REQ_SEMANTIC_WRAPPER = "semantic_wrapper"; //-NLS-1$
	String REQ_DROP_OBJECTS = "drop_objects"; //-NLS-1$
	String REQ_DUPLICATE = "duplicate"; //-NLS-1$
	String REQ_PASTE = "paste"; //-NLS-1$
}
