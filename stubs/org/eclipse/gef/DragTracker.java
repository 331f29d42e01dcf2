/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

/** A tool that handles one drag started on an edit part or handle; the selection tool forwards the drag to it. */
public interface DragTracker extends Tool {
}
