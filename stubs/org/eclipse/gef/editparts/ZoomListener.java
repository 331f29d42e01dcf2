/* Stand-in for GEF (org.eclipse.gef.editparts): written for this project, not the real library. */
package org.eclipse.gef.editparts;

/** Notified by a ZoomManager when the zoom changes. */
public interface ZoomListener {
	void zoomChanged(double zoom);
}
