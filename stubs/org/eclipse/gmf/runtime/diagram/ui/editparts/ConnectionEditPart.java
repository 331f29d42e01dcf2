/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ComponentEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.SemanticEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramEditDomain;
import org.eclipse.gmf.runtime.diagram.ui.render.editparts.RenderedDiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.services.editpolicy.EditPolicyService;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.draw2d.ui.figures.PolylineConnectionEx;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Color;

/** Edit part of a notation edge: a GEF connection part that listens to its view and semantic element. */
public abstract class ConnectionEditPart extends AbstractConnectionEditPart implements IGraphicalEditPart {
	private final EditPartSupport.ModelListener listener = new EditPartSupport.ModelListener(this::notifyChanged);
	private boolean editMode = true;

	public ConnectionEditPart(View view) {
		setModel(view);
	}

	@Override
	protected IFigure createFigure() {
		return createConnectionFigure();
	}

	protected Connection createConnectionFigure() {
		// GMF declares this method abstract, so every connection part must build its own figure;
		// this stub falls back to a plain PolylineConnectionEx.
		return new PolylineConnectionEx();
	}

	// ------------------------------------------------------------------ model

	public View getNotationView() {
		Object model = getModel();
		return model instanceof View ? (View) model : null;
	}

	public View getPrimaryView() {
		return getNotationView();
	}

	public EObject resolveSemanticElement() {
		View view = getNotationView();
		return view == null ? null : ViewUtil.resolveSemanticElement(view);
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

	public void enableEditMode() {
		editMode = true;
	}

	public void disableEditMode() {
		// Here the flag is only stored: this connection part does not override getCommand, so it
		// keeps answering commands when edit mode is off. GMF's connection part returns an
		// unexecutable command in that case.
		editMode = false;
	}

	public boolean isEditModeEnabled() {
		return editMode;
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

	// ------------------------------------------------------------------ policies

	@Override
	protected void createEditPolicies() {
		createDefaultEditPolicies();
		EditPolicyService.getInstance().createEditPolicies(this);
	}

	protected void createDefaultEditPolicies() {
		// Only the semantic and component policies are installed here. GMF's connection part also
		// installs its own connection, bendpoint and connection-label policies.
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new SemanticEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy());
	}

	// ------------------------------------------------------------------ listening

	@Override
	public void activate() {
		listener.listenTo(getNotationView(), resolveSemanticElement());
		super.activate();
	}

	@Override
	public void deactivate() {
		listener.unlistenAll();
		super.deactivate();
	}

	public void notifyChanged(Notification notification) {
		handleNotificationEvent(notification);
	}

	protected void handleNotificationEvent(Notification event) {
		String name = EditPartSupport.featureName(event.getFeature());
		if (event.getNotifier() == getNotationView() && "target".equals(name)) {
			TransactionalEditingDomain domain = getEditingDomain();
			if (domain instanceof TransactionalEditingDomainImpl) {
				TransactionalEditingDomainImpl.of(domain).runAfterCommit(this::leaveFormerTarget);
			} else {
				leaveFormerTarget();
			}
		}
		if (event.getNotifier() == getNotationView() && ("styles".equals(name) || "element".equals(name)) && isActive()) {
			listener.listenTo(getNotationView(), resolveSemanticElement());
		}
		refreshVisuals();
	}

	/** Once its edge has left the view of its target part (deleted, or moved to another view), leaves that part. */
	private void leaveFormerTarget() {
		EditPart target = getTarget();
		if (target == null || ((Edge) getNotationView()).getTarget() == target.getModel()) {
			return;
		}
		if (target instanceof GraphicalEditPart && ((GraphicalEditPart) target).getTargetConnections().contains(this)) {
			((GraphicalEditPart) target).removeTargetConnectionPart(this);
		} else {
			setTarget(null);
		}
	}

	@Override
	protected List getModelSourceConnections() {
		// Both model-connection lists are always empty, so edges attached to this edge get no
		// parts under it. GMF's connection part answers the edge's visible source and target
		// connections.
		return new ArrayList();
	}

	@Override
	protected List getModelTargetConnections() {
		return new ArrayList();
	}

	// ------------------------------------------------------------------ visuals

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		Integer color = EditPartSupport.lineColor(getNotationView());
		if (color != null) {
			setForegroundColor(FigureUtilities.integerToColor(color));
		}
	}

	protected void setForegroundColor(Color color) {
		IFigure f = getFigure();
		if (f != null) {
			f.setForegroundColor(color);
		}
	}
}
