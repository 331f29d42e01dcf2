/* Stand-in for GEF (org.eclipse.gef.editparts): written for this project, not the real library. */
package org.eclipse.gef.editparts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.AccessibleEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.Command;

/**
 * Base edit part: model, parent, children synchronised with getModelChildren(), edit policies by role
 * (request dispatch), selection and focus state, activation and registration in the viewer.
 */
public abstract class AbstractEditPart implements EditPart, RequestConstants {
	private Object model;
	private EditPart parent;
	private int selected;
	private boolean focus;
	private boolean active;
	/** The child edit parts (created lazily). */
	protected List children;
	private final Map<Object, EditPolicy> policies = new LinkedHashMap<>();
	private final List<EditPartListener> listeners = new ArrayList<>();

	// ---------------------------------------------------------------- lifecycle

	public void activate() {
		active = true;
		activateEditPolicies();
		for (Object child : new ArrayList(getChildren())) {
			((EditPart) child).activate();
		}
		fireActivated();
	}

	protected void activateEditPolicies() {
		for (EditPolicy policy : new ArrayList<>(policies.values())) {
			policy.activate();
		}
	}

	public void deactivate() {
		for (Object child : new ArrayList(getChildren())) {
			((EditPart) child).deactivate();
		}
		deactivateEditPolicies();
		active = false;
		fireDeactivated();
	}

	protected void deactivateEditPolicies() {
		for (EditPolicy policy : new ArrayList<>(policies.values())) {
			policy.deactivate();
		}
	}

	public boolean isActive() {
		return active;
	}

	/** Called when the part is added to the viewer: registers itself, creates its policies and children. */
	public void addNotify() {
		register();
		createEditPolicies();
		for (Object child : new ArrayList(getChildren())) {
			((EditPart) child).addNotify();
		}
		refresh();
	}

	/** Called when the part is removed from the viewer: drops selection/focus, unregisters itself and its children. */
	public void removeNotify() {
		EditPartViewer viewer = getViewer();
		if (getSelected() != SELECTED_NONE && viewer != null) {
			viewer.deselect(this);
		}
		if (hasFocus() && viewer != null) {
			viewer.setFocus(null);
		}
		for (Object child : new ArrayList(getChildren())) {
			((EditPart) child).removeNotify();
		}
		unregister();
	}

	protected abstract void createEditPolicies();

	protected void register() {
		registerModel();
		registerVisuals();
		registerAccessibility();
	}

	protected void registerModel() {
		EditPartViewer viewer = getViewer();
		if (viewer != null && getModel() != null) {
			viewer.getEditPartRegistry().put(getModel(), this);
		}
	}

	protected void registerVisuals() {
	}

	protected void registerAccessibility() {
	}

	protected void unregister() {
		unregisterAccessibility();
		unregisterVisuals();
		unregisterModel();
	}

	protected void unregisterModel() {
		EditPartViewer viewer = getViewer();
		if (viewer != null && getModel() != null && viewer.getEditPartRegistry().get(getModel()) == this) {
			viewer.getEditPartRegistry().remove(getModel());
		}
	}

	protected void unregisterVisuals() {
	}

	protected void unregisterAccessibility() {
	}

	protected AccessibleEditPart getAccessibleEditPart() {
		return null;
	}

	// ---------------------------------------------------------------- model, structure

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}

	public EditPart getParent() {
		return parent;
	}

	public void setParent(EditPart parent) {
		this.parent = parent;
	}

	public RootEditPart getRoot() {
		return parent == null ? null : parent.getRoot();
	}

	public EditPartViewer getViewer() {
		RootEditPart root = getRoot();
		return root == null ? null : root.getViewer();
	}

	public List getChildren() {
		if (children == null) {
			return Collections.EMPTY_LIST;
		}
		return children;
	}

	/** The model objects for which child edit parts are kept (default: none). */
	protected List getModelChildren() {
		return Collections.EMPTY_LIST;
	}

	/** Creates the child edit part for a model object through the viewer's factory. */
	protected EditPart createChild(Object model) {
		EditPartViewer viewer = getViewer();
		EditPartFactory factory = viewer == null ? null : viewer.getEditPartFactory();
		if (factory == null) {
			throw new IllegalStateException("No EditPartFactory set on the viewer of " + this);
		}
		EditPart part = factory.createEditPart(this, model);
		// Only this stub sets the model on a part that the factory left without one. GEF's
		// createChild returns the factory's part as it is.
		if (part != null && part.getModel() == null) {
			part.setModel(model);
		}
		return part;
	}

	protected void addChild(EditPart child, int index) {
		if (children == null) {
			children = new ArrayList(2);
		}
		// Only this stub clamps an index past the end to the end. GEF's addChild turns only -1
		// into the end position, so a larger index fails in List.add.
		if (index == -1 || index > children.size()) {
			index = children.size();
		}
		children.add(index, child);
		child.setParent(this);
		addChildVisual(child, index);
		child.addNotify();
		if (isActive()) {
			child.activate();
		}
		fireChildAdded(child, index);
	}

	protected void removeChild(EditPart child) {
		int index = getChildren().indexOf(child);
		if (index < 0) {
			return;
		}
		fireRemovingChild(child, index);
		if (isActive()) {
			child.deactivate();
		}
		child.removeNotify();
		removeChildVisual(child);
		child.setParent(null);
		children.remove(child);
	}

	protected void reorderChild(EditPart child, int index) {
		removeChildVisual(child);
		children.remove(child);
		children.add(index, child);
		addChildVisual(child, index);
	}

	/** Puts the child's visual into this part's visual at index. */
	protected abstract void addChildVisual(EditPart child, int index);

	/** Removes the child's visual from this part's visual. */
	protected abstract void removeChildVisual(EditPart child);

	// ---------------------------------------------------------------- refresh

	public void refresh() {
		refreshVisuals();
		refreshChildren();
	}

	protected void refreshVisuals() {
	}

	/** Synchronises the child edit parts with getModelChildren(): keeps, reorders, creates and removes parts. */
	protected void refreshChildren() {
		List current = getChildren();
		Map<Object, EditPart> byModel = new HashMap<>();
		for (Object o : current) {
			EditPart part = (EditPart) o;
			byModel.put(part.getModel(), part);
		}
		List modelChildren = getModelChildren();
		int i;
		for (i = 0; i < modelChildren.size(); i++) {
			Object model = modelChildren.get(i);
			if (i < getChildren().size() && ((EditPart) getChildren().get(i)).getModel() == model) {
				continue;
			}
			EditPart existing = byModel.get(model);
			if (existing != null && getChildren().contains(existing)) {
				reorderChild(existing, i);
			} else {
				EditPart created = createChild(model);
				// Only this stub tolerates a factory that returns null. GEF's refreshChildren
				// passes the created part straight to addChild, which asserts that the part is not
				// null.
				if (created != null) {
					addChild(created, i);
				} else {
					// no part for this model: keep indices aligned by skipping it
					modelChildren = new ArrayList(modelChildren);
					modelChildren.remove(i);
					i--;
				}
			}
		}
		List trailing = new ArrayList();
		for (int j = i; j < getChildren().size(); j++) {
			trailing.add(getChildren().get(j));
		}
		for (Object o : trailing) {
			removeChild((EditPart) o);
		}
	}

	// ---------------------------------------------------------------- edit policies and requests

	public void installEditPolicy(Object role, EditPolicy editPolicy) {
		if (role == null) {
			throw new IllegalArgumentException("Edit policy role must not be null");
		}
		EditPolicy old = policies.get(role);
		if (old != null && isActive()) {
			old.deactivate();
		}
		if (editPolicy == null) {
			policies.remove(role);
			return;
		}
		policies.put(role, editPolicy);
		editPolicy.setHost(this);
		if (isActive()) {
			editPolicy.activate();
		}
	}

	public void removeEditPolicy(Object role) {
		EditPolicy old = policies.remove(role);
		if (old != null && isActive()) {
			old.deactivate();
		}
	}

	public EditPolicy getEditPolicy(Object role) {
		return policies.get(role);
	}

	/** The installed policies in installation order. */
	protected List<EditPolicy> getEditPolicyList() {
		return new ArrayList<>(policies.values());
	}

	public Command getCommand(Request request) {
		Command command = null;
		for (EditPolicy policy : getEditPolicyList()) {
			Command c = policy.getCommand(request);
			if (c != null) {
				command = command == null ? c : command.chain(c);
			}
		}
		return command;
	}

	public EditPart getTargetEditPart(Request request) {
		for (EditPolicy policy : getEditPolicyList()) {
			EditPart target = policy.getTargetEditPart(request);
			if (target != null) {
				return target;
			}
		}
		if (RequestConstants.REQ_SELECTION.equals(request.getType()) && isSelectable()) {
			return this;
		}
		return null;
	}

	public boolean understandsRequest(Request request) {
		for (EditPolicy policy : getEditPolicyList()) {
			if (policy.understandsRequest(request)) {
				return true;
			}
		}
		return false;
	}

	public void performRequest(Request request) {
		// GEF's AbstractEditPart.performRequest does nothing. This stub routes "direct edit"
		// requests to performDirectEditRequest, which is a hook that GEF's class does not have.
		if (RequestConstants.REQ_DIRECT_EDIT.equals(request.getType())) {
			performDirectEditRequest(request);
		}
	}

	/** Starts direct editing; called by performRequest for "direct edit" requests. */
	protected void performDirectEditRequest(Request request) {
	}

	public void showSourceFeedback(Request request) {
		if (!isActive()) {
			return;
		}
		for (EditPolicy policy : getEditPolicyList()) {
			policy.showSourceFeedback(request);
		}
	}

	public void eraseSourceFeedback(Request request) {
		if (!isActive()) {
			return;
		}
		for (EditPolicy policy : getEditPolicyList()) {
			policy.eraseSourceFeedback(request);
		}
	}

	public void showTargetFeedback(Request request) {
		if (!isActive()) {
			return;
		}
		for (EditPolicy policy : getEditPolicyList()) {
			policy.showTargetFeedback(request);
		}
	}

	public void eraseTargetFeedback(Request request) {
		if (!isActive()) {
			return;
		}
		for (EditPolicy policy : getEditPolicyList()) {
			policy.eraseTargetFeedback(request);
		}
	}

	public abstract DragTracker getDragTracker(Request request);

	// ---------------------------------------------------------------- selection and focus

	public int getSelected() {
		return selected;
	}

	public void setSelected(int value) {
		if (selected == value) {
			return;
		}
		selected = value;
		fireSelectionChanged();
	}

	public boolean isSelectable() {
		return true;
	}

	public boolean hasFocus() {
		return focus;
	}

	public void setFocus(boolean value) {
		if (focus == value) {
			return;
		}
		focus = value;
		fireSelectionChanged();
	}

	// ---------------------------------------------------------------- listeners

	public void addEditPartListener(EditPartListener listener) {
		listeners.add(listener);
	}

	public void removeEditPartListener(EditPartListener listener) {
		listeners.remove(listener);
	}

	protected List<EditPartListener> getEditPartListeners() {
		return new ArrayList<>(listeners);
	}

	protected void fireActivated() {
		for (EditPartListener l : getEditPartListeners()) {
			l.partActivated(this);
		}
	}

	protected void fireDeactivated() {
		for (EditPartListener l : getEditPartListeners()) {
			l.partDeactivated(this);
		}
	}

	protected void fireChildAdded(EditPart child, int index) {
		for (EditPartListener l : getEditPartListeners()) {
			l.childAdded(child, index);
		}
	}

	protected void fireRemovingChild(EditPart child, int index) {
		for (EditPartListener l : getEditPartListeners()) {
			l.removingChild(child, index);
		}
	}

	protected void fireSelectionChanged() {
		for (EditPartListener l : getEditPartListeners()) {
			l.selectedStateChanged(this);
		}
	}

	// ---------------------------------------------------------------- adapters

	public Object getAdapter(Class key) {
		if (key == AccessibleEditPart.class) {
			return getAccessibleEditPart();
		}
		// Only this stub answers a key the part already implements with the part itself. GEF goes
		// straight to the platform adapter manager after the AccessibleEditPart case.
		if (key.isInstance(this)) {
			return this;
		}
		return Platform.getAdapterManager().getAdapter(this, key);
	}

	public String toString() {
		String name = getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1) + "( " + getModel() + " )";
	}
}
