/* Stand-in for GEF (org.eclipse.gef.editparts): written for this project, not the real library. */
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;

/** Gives access to the layers of a root edit part; the root is registered in the viewer under ID. */
public interface LayerManager {
	/** Key of the layer manager in the viewer's edit part registry. */
	Object ID = new Object() {
		public String toString() {
			return "LayerManager.ID";
		}
	};

	IFigure getLayer(Object key);

	/** Finds the layer manager of an edit part's viewer. */
	class Helper {
		private Helper() {
		}

		public static LayerManager find(EditPart part) {
			EditPartViewer viewer = part.getViewer();
			if (viewer != null) {
				Object manager = viewer.getEditPartRegistry().get(ID);
				if (manager instanceof LayerManager) {
					return (LayerManager) manager;
				}
			}
			// This stub falls back to the root edit part, whereas GEF's Helper only reads the
			// viewer registry under ID.
			EditPart root = part.getRoot();
			return root instanceof LayerManager ? (LayerManager) root : null;
		}
	}
}
