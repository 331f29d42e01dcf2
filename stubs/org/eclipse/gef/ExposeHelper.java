/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

/** Makes a descendant edit part visible (for example by scrolling a viewport). */
public interface ExposeHelper {
	void exposeDescendant(EditPart part);
}
