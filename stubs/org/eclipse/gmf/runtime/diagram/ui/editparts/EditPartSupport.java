/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramEditDomain;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;

/** Shared helpers of the node and connection edit parts (model access and EMF listening). */
final class EditPartSupport {
	private EditPartSupport() {
	}

	/** EMF listener registered on the notation view, its styles and the semantic element of one edit part. */
	static final class ModelListener extends AdapterImpl {
		private final Consumer<Notification> sink;
		private final List<Notifier> notifiers = new ArrayList<>();

		ModelListener(Consumer<Notification> sink) {
			this.sink = sink;
		}

		@Override
		public void notifyChanged(Notification msg) {
			// The listener is a plain EMF adapter, so each non-touch change reaches the part at
			// once, inside the running transaction. GMF's edit parts get theirs through the
			// diagram event broker, which by default delivers them after commit.
			if (!msg.isTouch()) {
				sink.accept(msg);
			}
		}

		@Override
		public boolean isAdapterForType(Object type) {
			return type == ModelListener.class;
		}

		@Override
		public void setTarget(Notifier newTarget) {
			// registered on several notifiers at once: no single target
		}

		@Override
		public void unsetTarget(Notifier oldTarget) {
		}

		void listen(Notifier notifier) {
			if (notifier != null && !notifiers.contains(notifier)) {
				notifiers.add(notifier);
				if (!notifier.eAdapters().contains(this)) {
					notifier.eAdapters().add(this);
				}
			}
		}

		boolean isListening(Notifier notifier) {
			return notifiers.contains(notifier);
		}

		void unlistenAll() {
			for (Notifier n : notifiers) {
				n.eAdapters().remove(this);
			}
			notifiers.clear();
		}

		/** Listens to the view, each of its styles and the semantic element. */
		void listenTo(View view, EObject semantic) {
			unlistenAll();
			if (view != null) {
				listen(view);
				for (Object style : view.getStyles()) {
					listen((Notifier) style);
				}
			}
			if (semantic != null && semantic != view) {
				listen(semantic);
			}
		}
	}

	static String featureName(Object feature) {
		return feature instanceof EStructuralFeature ? ((EStructuralFeature) feature).getName() : "";
	}

	static boolean isVisible(Object view) {
		if (!(view instanceof EObject)) {
			return false;
		}
		EObject o = (EObject) view;
		EStructuralFeature f = o.eClass().getEStructuralFeature("visible");
		return f == null || !Boolean.FALSE.equals(o.eGet(f));
	}

	static List visible(List views) {
		List result = new ArrayList();
		if (views != null) {
			for (Object v : views) {
				if (isVisible(v)) {
					result.add(v);
				}
			}
		}
		return result;
	}

	static FillStyle fillStyle(View view) {
		if (view == null) {
			return null;
		}
		Style s = view.getStyle(NotationPackage.Literals.FILL_STYLE);
		return s instanceof FillStyle ? (FillStyle) s : null;
	}

	static Integer fillColor(FillStyle style) {
		Object c = style.eGet(NotationPackage.eINSTANCE.getFillStyle_FillColor());
		return c instanceof Integer ? (Integer) c : null;
	}

	/** The line colour of the first style of the view that has one (the notation's line style). */
	static Integer lineColor(View view) {
		if (view == null) {
			return null;
		}
		for (Object s : view.getStyles()) {
			EObject style = (EObject) s;
			EStructuralFeature f = style.eClass().getEStructuralFeature("lineColor");
			if (f != null) {
				Object c = style.eGet(f);
				return c instanceof Integer ? (Integer) c : null;
			}
		}
		return null;
	}

	/** The value of the first style of the view whose class is named like the given one and has the feature. */
	static Object styleValue(View view, String styleClassName, String featureName) {
		if (view == null) {
			return null;
		}
		for (Object s : view.getStyles()) {
			EObject style = (EObject) s;
			EStructuralFeature f = style.eClass().getEStructuralFeature(featureName);
			if (f != null && style.eClass().getName().equals(styleClassName)) {
				return style.eGet(f);
			}
		}
		return null;
	}

	/** True when the part hangs below a root edit part that is shown in a viewer. */
	static boolean isAttached(EditPart part) {
		EditPart p = part;
		while (p != null && !(p instanceof RootEditPart)) {
			p = p.getParent();
		}
		return p != null && ((RootEditPart) p).getViewer() != null;
	}

	static EditPartViewer viewer(EditPart part) {
		return isAttached(part) ? part.getViewer() : null;
	}

	static TransactionalEditingDomain editingDomain(IGraphicalEditPart part) {
		TransactionalEditingDomain domain = null;
		View view = part.getNotationView();
		if (view != null) {
			domain = TransactionUtil.getEditingDomain(view);
		}
		if (domain == null && part.getParent() instanceof IGraphicalEditPart) {
			domain = ((IGraphicalEditPart) part.getParent()).getEditingDomain();
		}
		if (domain == null) {
			EObject semantic = part.resolveSemanticElement();
			if (semantic != null) {
				domain = TransactionUtil.getEditingDomain(semantic);
			}
		}
		return domain;
	}

	static IDiagramEditDomain diagramEditDomain(EditPart part) {
		EditPartViewer viewer = viewer(part);
		EditDomain domain = viewer == null ? null : viewer.getEditDomain();
		return domain instanceof IDiagramEditDomain ? (IDiagramEditDomain) domain : null;
	}

	/** Depth-first search below (and including) epBegin for the part whose semantic element is the given one. */
	static EditPart findEditPart(EditPart epBegin, EObject element) {
		if (epBegin == null || element == null) {
			return null;
		}
		if (epBegin instanceof IGraphicalEditPart && ((IGraphicalEditPart) epBegin).resolveSemanticElement() == element) {
			return epBegin;
		}
		for (Object child : epBegin.getChildren()) {
			EditPart found = findEditPart((EditPart) child, element);
			if (found != null) {
				return found;
			}
		}
		if (epBegin instanceof org.eclipse.gef.GraphicalEditPart) {
			for (Object con : ((org.eclipse.gef.GraphicalEditPart) epBegin).getSourceConnections()) {
				EditPart found = findEditPart((EditPart) con, element);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The view of the nearest shape, connection or diagram part at or above the part. */
	static View primaryView(EditPart part) {
		for (EditPart p = part; p != null; p = p.getParent()) {
			if ((p instanceof ShapeEditPart || p instanceof ConnectionEditPart || p instanceof DiagramEditPart)
					&& p.getModel() instanceof View) {
				return (View) p.getModel();
			}
		}
		return part.getModel() instanceof View ? (View) part.getModel() : null;
	}
}
