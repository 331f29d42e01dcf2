/* Stand-in for GEF (org.eclipse.gef): written for this project, not the real library. */
package org.eclipse.gef;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.commands.Command;

/** A controller connecting a model object with its view; children, edit policies, requests and selection. */
public interface EditPart extends IAdaptable {
	int SELECTED_NONE = 0;
	int SELECTED = 1;
	int SELECTED_PRIMARY = 2;

	void activate();
	void deactivate();
	boolean isActive();
	void addNotify();
	void removeNotify();
	void addEditPartListener(EditPartListener listener);
	void removeEditPartListener(EditPartListener listener);
	List getChildren();
	EditPart getParent();
	void setParent(EditPart parent);
	Object getModel();
	void setModel(Object model);
	RootEditPart getRoot();
	EditPartViewer getViewer();
	Command getCommand(Request request);
	DragTracker getDragTracker(Request request);
	EditPolicy getEditPolicy(Object role);
	void installEditPolicy(Object role, EditPolicy editPolicy);
	void removeEditPolicy(Object role);
	EditPart getTargetEditPart(Request request);
	boolean understandsRequest(Request request);
	void performRequest(Request request);
	void refresh();
	int getSelected();
	void setSelected(int value);
	boolean isSelectable();
	boolean hasFocus();
	void setFocus(boolean hasFocus);
	void showSourceFeedback(Request request);
	void eraseSourceFeedback(Request request);
	void showTargetFeedback(Request request);
	void eraseTargetFeedback(Request request);
}
