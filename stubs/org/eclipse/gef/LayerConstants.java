/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

/** Keys of the layers of the root edit parts. */
public interface LayerConstants {
	String PRIMARY_LAYER = "Primary Layer";
	String CONNECTION_LAYER = "Connection Layer";
	String GRID_LAYER = "Grid Layer";
	String GUIDE_LAYER = "Guide Layer";
	String HANDLE_LAYER = "Handle Layer";
	String FEEDBACK_LAYER = "Feedback Layer";
	String SCALED_FEEDBACK_LAYER = "Scaled Feedback Layer";
	String PRINTABLE_LAYERS = "Printable Layers";
	String SCALABLE_LAYERS = "Scalable Layers";
}
