/* Stand-in for GEF (org.eclipse.gef.editparts): written for this project, not the real library. */
package org.eclipse.gef.editparts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.gef.AccessibleEditPart;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeListener;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.accessibility.AccessibleEvent;

/**
 * Edit part with a figure (created lazily by createFigure()); children's figures go into the content pane;
 * source and target connections are synchronised with getModelSourceConnections()/getModelTargetConnections().
 */
public abstract class AbstractGraphicalEditPart extends AbstractEditPart implements GraphicalEditPart {
	/** The figure, set by getFigure() from createFigure(). */
	protected IFigure figure;
	/** The connection edit parts whose source is this part. */
	protected List sourceConnections;
	/** The connection edit parts whose target is this part. */
	protected List targetConnections;
	private final List<NodeListener> nodeListeners = new ArrayList<>();
	private AccessibleEditPart accessible;

	protected abstract IFigure createFigure();

	public IFigure getFigure() {
		if (figure == null) {
			setFigure(createFigure());
		}
		return figure;
	}

	protected void setFigure(IFigure figure) {
		this.figure = figure;
	}

	public IFigure getContentPane() {
		return getFigure();
	}

	protected void addChildVisual(EditPart childEditPart, int index) {
		IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
		IFigure pane = getContentPane();
		// An index past the last child is turned into -1 (append) in this stub, while GEF passes
		// the index straight on and Draw2D's Figure.add throws IndexOutOfBoundsException for it.
		if (index > pane.getChildren().size()) {
			index = -1;
		}
		pane.add(child, index);
	}

	protected void removeChildVisual(EditPart childEditPart) {
		IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
		// The figure is removed from whichever parent holds it, and a parentless figure is left
		// alone; GEF removes it from the content pane, which throws IllegalArgumentException when
		// the figure is not its child.
		if (child.getParent() != null) {
			child.getParent().remove(child);
		}
	}

	protected void reorderChild(EditPart child, int index) {
		IFigure childFigure = ((GraphicalEditPart) child).getFigure();
		LayoutManager layout = getContentPane().getLayoutManager();
		Object constraint = layout == null ? null : layout.getConstraint(childFigure);
		super.reorderChild(child, index);
		if (constraint != null) {
			setLayoutConstraint(child, childFigure, constraint);
		}
	}

	public void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraint) {
		// A figure with no parent is skipped in this stub; GEF calls setConstraint on the parent
		// without this check.
		if (childFigure.getParent() != null) {
			childFigure.getParent().setConstraint(childFigure, constraint);
		}
	}

	/** The layer of the given key of this part's root (LayerManager). */
	protected IFigure getLayer(Object layer) {
		LayerManager manager = LayerManager.Helper.find(this);
		// A missing layer manager gives null in this stub; GEF takes the registry entry under
		// LayerManager.ID and calls getLayer on it without a null check.
		return manager == null ? null : manager.getLayer(layer);
	}

	/** Selectable only while its figure is showing (not while it is hidden, e.g. in a collapsed compartment). */
	public boolean isSelectable() {
		return super.isSelectable() && getFigure() != null && getFigure().isShowing();
	}

	// ---------------------------------------------------------------- registration

	protected void registerVisuals() {
		EditPartViewer viewer = getViewer();
		if (viewer != null) {
			viewer.getVisualPartMap().put(getFigure(), this);
		}
	}

	protected void unregisterVisuals() {
		EditPartViewer viewer = getViewer();
		if (viewer != null && figure != null && viewer.getVisualPartMap().get(figure) == this) {
			viewer.getVisualPartMap().remove(figure);
		}
	}

	protected AccessibleEditPart getAccessibleEditPart() {
		if (accessible == null) {
			accessible = new AccessibleEditPart() {
				public void getName(AccessibleEvent e) {
					e.result = String.valueOf(getModel());
				}

				public void getChildCount(AccessibleControlEvent e) {
					e.detail = AbstractGraphicalEditPart.this.getChildren().size();
				}

				public void getChildren(AccessibleControlEvent e) {
					List kids = AbstractGraphicalEditPart.this.getChildren();
					Object[] ids = new Object[kids.size()];
					for (int i = 0; i < ids.length; i++) {
						AccessibleEditPart a = (AccessibleEditPart) ((EditPart) kids.get(i)).getAdapter(AccessibleEditPart.class);
						ids[i] = a == null ? null : Integer.valueOf(a.getAccessibleID());
					}
					e.children = ids;
				}

				public void getState(AccessibleControlEvent e) {
					e.detail = 0;
				}
			};
		}
		return accessible;
	}

	// ---------------------------------------------------------------- lifecycle

	public void activate() {
		super.activate();
		for (Object c : new ArrayList(getSourceConnections())) {
			((EditPart) c).activate();
		}
	}

	public void deactivate() {
		for (Object c : new ArrayList(getSourceConnections())) {
			EditPart conn = (EditPart) c;
			if (conn.isActive()) {
				conn.deactivate();
			}
		}
		super.deactivate();
	}

	public void removeNotify() {
		for (Object c : new ArrayList(getSourceConnections())) {
			ConnectionEditPart conn = (ConnectionEditPart) c;
			if (conn.getSource() == this) {
				conn.setSource(null);
			}
		}
		for (Object c : new ArrayList(getTargetConnections())) {
			ConnectionEditPart conn = (ConnectionEditPart) c;
			if (conn.getTarget() == this) {
				conn.setTarget(null);
			}
		}
		super.removeNotify();
	}

	public void refresh() {
		super.refresh();
		refreshSourceConnections();
		refreshTargetConnections();
	}

	// ---------------------------------------------------------------- connections

	public List getSourceConnections() {
		return sourceConnections == null ? Collections.EMPTY_LIST : sourceConnections;
	}

	public List getTargetConnections() {
		return targetConnections == null ? Collections.EMPTY_LIST : targetConnections;
	}

	protected List getModelSourceConnections() {
		return Collections.EMPTY_LIST;
	}

	protected List getModelTargetConnections() {
		return Collections.EMPTY_LIST;
	}

	/** Returns the registered connection part of the model (it may exist from its other end) or creates one. */
	protected ConnectionEditPart createOrFindConnection(Object model) {
		EditPartViewer viewer = getViewer();
		if (viewer != null) {
			Object existing = viewer.getEditPartRegistry().get(model);
			if (existing instanceof ConnectionEditPart) {
				return (ConnectionEditPart) existing;
			}
		}
		return createConnection(model);
	}

	protected ConnectionEditPart createConnection(Object model) {
		EditPartViewer viewer = getViewer();
		EditPartFactory factory = viewer == null ? null : viewer.getEditPartFactory();
		// No viewer or no factory gives null in this stub; GEF asks the viewer's factory without
		// these checks.
		if (factory == null) {
			return null;
		}
		ConnectionEditPart part = (ConnectionEditPart) factory.createEditPart(this, model);
		// The model is filled in when the factory left it unset, which GEF does not do and leaves
		// to the factory.
		if (part != null && part.getModel() == null) {
			part.setModel(model);
		}
		return part;
	}

	/** Synchronises the source connection parts with getModelSourceConnections(). */
	protected void refreshSourceConnections() {
		refreshConnections(true);
	}

	/** Synchronises the target connection parts with getModelTargetConnections(). */
	protected void refreshTargetConnections() {
		refreshConnections(false);
	}

	private void refreshConnections(boolean source) {
		Map<Object, ConnectionEditPart> byModel = new HashMap<>();
		for (Object o : source ? getSourceConnections() : getTargetConnections()) {
			ConnectionEditPart cp = (ConnectionEditPart) o;
			byModel.put(cp.getModel(), cp);
		}
		List models = source ? getModelSourceConnections() : getModelTargetConnections();
		int i = 0;
		for (Object model : models) {
			List current = source ? getSourceConnections() : getTargetConnections();
			if (i < current.size() && ((EditPart) current.get(i)).getModel() == model) {
				i++;
				continue;
			}
			ConnectionEditPart cp = byModel.get(model);
			if (cp != null && current.contains(cp)) {
				current.remove(cp);
				current.add(Math.min(i, current.size()), cp);
			} else {
				cp = createOrFindConnection(model);
				// A model whose part cannot be made is skipped without advancing i, so the next
				// model takes its slot; GEF hands the part to addSourceConnection or
				// addTargetConnection without a null check.
				if (cp == null) {
					continue;
				}
				if (source) {
					addSourceConnection(cp, i);
				} else {
					addTargetConnection(cp, i);
				}
			}
			i++;
		}
		List current = source ? getSourceConnections() : getTargetConnections();
		List trailing = new ArrayList();
		for (int j = i; j < current.size(); j++) {
			trailing.add(current.get(j));
		}
		for (Object o : trailing) {
			if (source) {
				removeSourceConnection((ConnectionEditPart) o);
			} else {
				removeTargetConnection((ConnectionEditPart) o);
			}
		}
	}

	protected void addSourceConnection(ConnectionEditPart connection, int index) {
		if (sourceConnections == null) {
			sourceConnections = new ArrayList();
		}
		// a part holds a connection once: it leaves the list of the part that held it, also when that is this one
		EditPart oldSource = connection.getSource();
		if (oldSource instanceof GraphicalEditPart) {
			((GraphicalEditPart) oldSource).getSourceConnections().remove(connection);
		}
		sourceConnections.remove(connection);
		// A negative or too large index appends in this stub; GEF passes the index to List.add,
		// which throws IndexOutOfBoundsException.
		if (index < 0 || index > sourceConnections.size()) {
			index = sourceConnections.size();
		}
		sourceConnections.add(index, connection);
		connection.setSource(this);
		if (isActive() && !connection.isActive()) {
			connection.activate();
		}
		fireSourceConnectionAdded(connection, index);
	}

	protected void addTargetConnection(ConnectionEditPart connection, int index) {
		if (targetConnections == null) {
			targetConnections = new ArrayList();
		}
		EditPart oldTarget = connection.getTarget();
		if (oldTarget instanceof GraphicalEditPart) {
			((GraphicalEditPart) oldTarget).getTargetConnections().remove(connection);
		}
		targetConnections.remove(connection);
		if (index < 0 || index > targetConnections.size()) {
			index = targetConnections.size();
		}
		targetConnections.add(index, connection);
		connection.setTarget(this);
		fireTargetConnectionAdded(connection, index);
	}

	protected void removeSourceConnection(ConnectionEditPart connection) {
		fireRemovingSourceConnection(connection, getSourceConnections().indexOf(connection));
		if (connection.getSource() == this) {
			if (connection.isActive()) {
				connection.deactivate();
			}
			connection.setSource(null);
		}
		sourceConnections.remove(connection);
	}

	protected void removeTargetConnection(ConnectionEditPart connection) {
		fireRemovingTargetConnection(connection, getTargetConnections().indexOf(connection));
		if (connection.getTarget() == this) {
			connection.setTarget(null);
		}
		targetConnections.remove(connection);
	}

	// ---------------------------------------------------------------- node listeners

	public void addNodeListener(NodeListener listener) {
		nodeListeners.add(listener);
	}

	public void removeNodeListener(NodeListener listener) {
		nodeListeners.remove(listener);
	}

	protected void fireSourceConnectionAdded(ConnectionEditPart connection, int index) {
		for (NodeListener l : new ArrayList<>(nodeListeners)) {
			l.sourceConnectionAdded(connection, index);
		}
	}

	protected void fireTargetConnectionAdded(ConnectionEditPart connection, int index) {
		for (NodeListener l : new ArrayList<>(nodeListeners)) {
			l.targetConnectionAdded(connection, index);
		}
	}

	protected void fireRemovingSourceConnection(ConnectionEditPart connection, int index) {
		for (NodeListener l : new ArrayList<>(nodeListeners)) {
			l.removingSourceConnection(connection, index);
		}
	}

	protected void fireRemovingTargetConnection(ConnectionEditPart connection, int index) {
		for (NodeListener l : new ArrayList<>(nodeListeners)) {
			l.removingTargetConnection(connection, index);
		}
	}
}
