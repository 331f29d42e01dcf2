/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.services.editpart;

import java.lang.reflect.Constructor;

import org.eclipse.gef.RootEditPart;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.render.editparts.RenderedDiagramRootEditPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Base of edit part providers: a provider names the edit part class of a view (diagram, node or edge); the part is
 * made with the class's {@code (View)} constructor. Root parts are rendered diagram roots.
 */
public abstract class AbstractEditPartProvider extends AbstractProvider implements IEditPartProvider {

	public boolean provides(IOperation operation) {
		if (operation instanceof CreateGraphicEditPartOperation) {
			return getEditPartClass(((CreateGraphicEditPartOperation) operation).getView()) != null;
		}
		return false;
	}

	public IGraphicalEditPart createGraphicEditPart(View view) {
		Class clazz = getEditPartClass(view);
		if (clazz == null) {
			return null;
		}
		try {
			Constructor<?> constructor = clazz.getConstructor(View.class);
			return (IGraphicalEditPart) constructor.newInstance(view);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create edit part " + clazz.getName(), e); //$NON-NLS-1$
		}
	}

	public RootEditPart createRootEditPart(Diagram diagram) {
		return new RenderedDiagramRootEditPart(diagram.getMeasurementUnit());
	}

	protected Class getEditPartClass(View view) {
		if (view instanceof Diagram) {
			return getDiagramEditPartClass(view);
		}
		if (view instanceof Edge) {
			return getEdgeEditPartClass(view);
		}
		return getNodeEditPartClass(view);
	}

	protected Class getDiagramEditPartClass(View view) {
		return null;
	}

	protected Class getNodeEditPartClass(View view) {
		return null;
	}

	protected Class getEdgeEditPartClass(View view) {
		return null;
	}
}
