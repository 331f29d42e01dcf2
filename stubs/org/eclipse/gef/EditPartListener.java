/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

/** Listener for changes of an edit part (children, activation, selection). */
public interface EditPartListener {
	void childAdded(EditPart child, int index);
	void partActivated(EditPart editpart);
	void partDeactivated(EditPart editpart);
	void removingChild(EditPart child, int index);
	void selectedStateChanged(EditPart editpart);

	/** Empty implementation to extend. */
	class Stub implements EditPartListener {
		public void childAdded(EditPart child, int index) {}
		public void partActivated(EditPart editpart) {}
		public void partDeactivated(EditPart editpart) {}
		public void removingChild(EditPart child, int index) {}
		public void selectedStateChanged(EditPart editpart) {}
	}
}
