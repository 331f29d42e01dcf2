/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ComponentEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.SemanticEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramEditDomain;
import org.eclipse.gmf.runtime.diagram.ui.render.editparts.RenderedDiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.services.editpolicy.EditPolicyService;
import org.eclipse.gmf.runtime.diagram.ui.tools.DragEditPartsTrackerEx;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.swt.graphics.Color;

/**
 * Base of the diagram edit parts: the model is a notation {@link View}. Policies come from
 * {@link #createDefaultEditPolicies()} and then from the registered edit-policy providers; while active the part
 * listens to its view, the view's styles and its semantic element and refreshes itself on every change.
 */
public abstract class GraphicalEditPart extends AbstractGraphicalEditPart implements IGraphicalEditPart {
	private final EditPartSupport.ModelListener listener = new EditPartSupport.ModelListener(this::notifyChanged);
	private boolean editMode = true;

	public GraphicalEditPart(EObject model) {
		setModel(model);
	}

	// ------------------------------------------------------------------ model

	public View getNotationView() {
		Object model = getModel();
		return model instanceof View ? (View) model : null;
	}

	public View getPrimaryView() {
		return EditPartSupport.primaryView(this);
	}

	public Diagram getDiagramView() {
		View view = getNotationView();
		return view == null ? null : view.getDiagram();
	}

	public EObject resolveSemanticElement() {
		View view = getNotationView();
		if (view == null) {
			return getModel() instanceof EObject ? (EObject) getModel() : null;
		}
		return ViewUtil.resolveSemanticElement(view);
	}

	public TransactionalEditingDomain getEditingDomain() {
		return EditPartSupport.editingDomain(this);
	}

	public IDiagramEditDomain getDiagramEditDomain() {
		return EditPartSupport.diagramEditDomain(this);
	}

	public IMapMode getMapMode() {
		if (EditPartSupport.isAttached(this) && getRoot() instanceof RenderedDiagramRootEditPart) {
			return ((RenderedDiagramRootEditPart) getRoot()).getMapMode();
		}
		return MapModeUtil.getMapMode();
	}

	public EditPart findEditPart(EditPart epBegin, EObject theElement) {
		return EditPartSupport.findEditPart(epBegin == null ? this : epBegin, theElement);
	}

	/** The first child whose view has no semantic element of its own (e.g. the label of a node). */
	public EditPart getPrimaryChildEditPart() {
		// GMF simply returns the first child or null. This stub first looks for a child whose view
		// has no element set or shares this part's element, and falls back to the first child only
		// when none matches.
		for (Object child : getChildren()) {
			if (child instanceof IGraphicalEditPart) {
				View v = ((IGraphicalEditPart) child).getNotationView();
				if (v != null && (!v.isSetElement() || v.getElement() == resolveSemanticElement())) {
					return (EditPart) child;
				}
			}
		}
		return getChildren().isEmpty() ? null : (EditPart) getChildren().get(0);
	}

	@Override
	public Object getAdapter(Class key) {
		if (key != null) {
			if (key.isInstance(getModel())) {
				return getModel();
			}
			EObject semantic = resolveSemanticElement();
			if (semantic != null && key.isInstance(semantic)) {
				return semantic;
			}
		}
		return super.getAdapter(key);
	}

	// ------------------------------------------------------------------ edit mode

	public void enableEditMode() {
		editMode = true;
		for (Object child : getChildren()) {
			if (child instanceof IGraphicalEditPart) {
				((IGraphicalEditPart) child).enableEditMode();
			}
		}
	}

	public void disableEditMode() {
		editMode = false;
		for (Object child : getChildren()) {
			if (child instanceof IGraphicalEditPart) {
				((IGraphicalEditPart) child).disableEditMode();
			}
		}
	}

	public boolean isEditModeEnabled() {
		return editMode;
	}

	/** A part whose edit mode is off (its editor is read-only) refuses every change. */
	@Override
	public org.eclipse.gef.commands.Command getCommand(Request request) {
		return editMode ? super.getCommand(request) : org.eclipse.gef.commands.UnexecutableCommand.INSTANCE;
	}

	// ------------------------------------------------------------------ policies

	@Override
	protected void createEditPolicies() {
		createDefaultEditPolicies();
		EditPolicyService.getInstance().createEditPolicies(this);
	}

	/** Installs the policies every diagram part has; subclasses add theirs after calling super. */
	protected void createDefaultEditPolicies() {
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new SemanticEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy());
	}

	/** The selection/drag policy the parent's layout policy installs under the primary drag role. */
	public EditPolicy getPrimaryDragEditPolicy() {
		EditPolicy policy = getEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE);
		return policy != null ? policy : new org.eclipse.gef.editpolicies.NonResizableEditPolicy();
	}

	/** A paste goes to the part it is asked on (its policies build the paste command), as a container does. */
	@Override
	public org.eclipse.gef.EditPart getTargetEditPart(Request request) {
		org.eclipse.gef.EditPart target = super.getTargetEditPart(request);
		return target == null && request instanceof org.eclipse.gmf.runtime.diagram.ui.requests.PasteViewRequest ? this
				: target;
	}

	@Override
	public DragTracker getDragTracker(Request request) {
		return new DragEditPartsTrackerEx(this);
	}

	// ------------------------------------------------------------------ listening

	@Override
	public void activate() {
		addListeners();
		super.activate();
	}

	@Override
	public void deactivate() {
		listener.unlistenAll();
		super.deactivate();
	}

	protected void addListeners() {
		listener.listenTo(getNotationView(), resolveSemanticElement());
	}

	/** EMF callback (also called by the project with synthetic notifications): refreshes the part. */
	public void notifyChanged(Notification notification) {
		handleNotificationEvent(notification);
	}

	protected void handleNotificationEvent(Notification event) {
		Object notifier = event.getNotifier();
		View view = getNotationView();
		if (notifier == null) {
			// synthetic notification: the new value is the style to show
			refreshVisuals();
			Object value = event.getNewValue();
			if (value instanceof FillStyle && ((FillStyle) value).eContainer() != view) {
				applyFillStyle((FillStyle) value);
			}
			return;
		}
		if (view != null && notifier == view) {
			String name = EditPartSupport.featureName(event.getFeature());
			if (name.toLowerCase().endsWith("children")) {
				afterCommit("children", this::refreshChildrenIfAttached);
			} else if ("sourceEdges".equals(name)) {
				// a part whose view has left the diagram (deleted with it or with a container) keeps its connections:
				// its parent removes it, and its removal takes them out of the viewer
				afterCommit(name, () -> {
					if (EditPartSupport.isAttached(this) && view.getDiagram() != null) {
						refreshSourceConnections();
					}
				});
			} else if ("targetEdges".equals(name)) {
				afterCommit(name, () -> {
					if (EditPartSupport.isAttached(this) && view.getDiagram() != null) {
						refreshTargetConnections();
					}
				});
			} else if ("styles".equals(name)) {
				addListenersIfActive();
				refreshVisuals();
			} else if ("element".equals(name)) {
				// A new element only re-registers the listeners and refreshes the visuals here.
				// GMF treats an element change as a major semantic change and has the parent
				// rebuild the part.
				addListenersIfActive();
				refreshVisuals();
			} else if ("visible".equals(name)) {
				// Here a visibility change makes the parent re-filter its children, so a hidden
				// view loses its edit part altogether. GMF keeps the part and shows or hides its
				// figure from the view's visible flag.
				if (getParent() instanceof GraphicalEditPart) {
					((GraphicalEditPart) getParent()).refreshChildrenIfAttached();
				}
			} else {
				refreshVisuals();
			}
			return;
		}
		// shown once the transaction has committed, as the post-commit event broker delivers it; a part whose view was
		// removed meanwhile (e.g. by an undo) is not refreshed from its former element
		afterCommit("visuals", () -> {
			if (isActive() && getNotationView() != null && getNotationView().getDiagram() != null
					&& resolveSemanticElement() != null) {
				refreshVisuals();
			}
		});
	}

	private final java.util.Set<String> pendingRefreshes = new java.util.HashSet<>();

	/**
	 * Runs a refresh of children or connections once the running transaction has committed, when new views also have
	 * their element (views are inserted before their element is set), as the post-commit event broker does.
	 */
	private void afterCommit(String what, Runnable refresh) {
		TransactionalEditingDomain domain = getEditingDomain();
		if (!(domain instanceof org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl)) {
			refresh.run();
		} else if (pendingRefreshes.add(what)) {
			((org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl) domain).runAfterCommit(() -> {
				pendingRefreshes.remove(what);
				refresh.run();
			});
		}
	}

	private void addListenersIfActive() {
		if (isActive()) {
			addListeners();
		}
	}

	void refreshChildrenIfAttached() {
		if (EditPartSupport.isAttached(this)) {
			refreshChildren();
		}
	}

	/** Called by a connection part whose edge has left this part's view. */
	void removeTargetConnectionPart(org.eclipse.gef.ConnectionEditPart connection) {
		removeTargetConnection(connection);
	}

	// ------------------------------------------------------------------ model children

	@Override
	protected List getModelChildren() {
		View view = getNotationView();
		return EditPartSupport.visible(view == null ? null : view.getChildren());
	}

	@Override
	protected List getModelSourceConnections() {
		View view = getNotationView();
		return EditPartSupport.visible(view == null ? null : view.getSourceEdges());
	}

	@Override
	protected List getModelTargetConnections() {
		View view = getNotationView();
		return EditPartSupport.visible(view == null ? null : view.getTargetEdges());
	}

	// ------------------------------------------------------------------ visuals

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		refreshBackgroundColor();
		refreshForegroundColor();
	}

	protected void refreshBackgroundColor() {
		FillStyle style = EditPartSupport.fillStyle(getNotationView());
		if (style != null) {
			applyFillStyle(style);
		}
	}

	private void applyFillStyle(FillStyle style) {
		Integer color = EditPartSupport.fillColor(style);
		if (color != null) {
			setBackgroundColor(FigureUtilities.integerToColor(color));
		}
		GradientData gradient = style.getGradient();
		if (gradient != null && supportsGradient()) {
			setGradient(gradient);
		}
	}

	protected void refreshForegroundColor() {
		Integer color = EditPartSupport.lineColor(getNotationView());
		if (color != null) {
			setForegroundColor(FigureUtilities.integerToColor(color));
		}
	}

	protected void setBackgroundColor(Color color) {
		IFigure f = getFigure();
		if (f != null) {
			f.setBackgroundColor(color);
		}
	}

	protected void setForegroundColor(Color color) {
		IFigure f = getFigure();
		if (f != null) {
			f.setForegroundColor(color);
		}
	}

	protected void setGradient(GradientData gradient) {
		IFigure f = getFigure();
		// The gradient's own style is ignored: 0 is always passed, where GMF passes the gradient's
		// style.
		if (f instanceof NodeFigure && gradient != null) {
			((NodeFigure) f).setGradientData(gradient.getGradientColor1(), gradient.getGradientColor2(), 0);
		}
	}

	public boolean supportsGradient() {
		return false;
	}
}
