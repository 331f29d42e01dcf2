/* Stand-in for GMF tooling runtime (org.eclipse.gmf.tooling.runtime.providers): written for this project, not the real library. */
package org.eclipse.gmf.tooling.runtime.providers;

import java.lang.ref.WeakReference;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.AbstractEditPartProvider;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.CreateGraphicEditPartOperation;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.structure.DiagramStructure;

/**
 * Edit part provider of a generated diagram: provides for views of its diagram model id that have a visual id, and
 * creates their parts with its edit part factory. With caching on, the part made while answering provides() is
 * handed out by the following createGraphicEditPart() for the same view.
 */
public class DefaultEditPartProvider extends AbstractEditPartProvider {

	private EditPartFactory factory;
	private final DiagramStructure structure;
	private final String modelId;
	private boolean allowCaching;
	private WeakReference<IGraphicalEditPart> cachedPart;
	private WeakReference<View> cachedView;

	public DefaultEditPartProvider(EditPartFactory factory, DiagramStructure structure, String modelId) {
		this.factory = factory;
		this.structure = structure;
		this.modelId = modelId;
	}

	public final EditPartFactory getFactory() {
		return factory;
	}

	protected void setFactory(EditPartFactory factory) {
		this.factory = factory;
	}

	public final boolean isAllowCaching() {
		return allowCaching;
	}

	protected synchronized void setAllowCaching(boolean allowCaching) {
		this.allowCaching = allowCaching;
		if (!allowCaching) {
			cachedPart = null;
			cachedView = null;
		}
	}

	public synchronized boolean provides(IOperation operation) {
		if (!(operation instanceof CreateGraphicEditPartOperation)) {
			return false;
		}
		View view = ((CreateGraphicEditPartOperation) operation).getView();
		if (view == null || !modelId.equals(structure.getModelID(view))
				|| structure.getVisualID(view) == -1) {
			return false;
		}
		IGraphicalEditPart part = createEditPart(view);
		if (part != null && allowCaching) {
			cachedPart = new WeakReference<>(part);
			cachedView = new WeakReference<>(view);
		}
		return part != null;
	}

	public synchronized IGraphicalEditPart createGraphicEditPart(View view) {
		if (allowCaching && cachedView != null && cachedView.get() == view && cachedPart.get() != null) {
			IGraphicalEditPart part = cachedPart.get();
			cachedPart = null;
			cachedView = null;
			return part;
		}
		return createEditPart(view);
	}

	private IGraphicalEditPart createEditPart(View view) {
		EditPart part = factory == null ? null : factory.createEditPart(null, view);
		return part instanceof IGraphicalEditPart ? (IGraphicalEditPart) part : null;
	}
}
