/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.services.editpart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gmf.runtime.common.core.service.Service;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Creates edit parts by asking the registered {@link IEditPartProvider}s (highest priority first); it is also the
 * edit part factory of the diagram viewers.
 * <p>
 * Registration: extension point {@value #EXTENSION_POINT_ID}, elements {@code <provider class="..." priority="..."/>}.
 */
public class EditPartService extends Service implements EditPartFactory {

	/**
	 * Providers come only from the extension point named here, not from GMF's own
	 * editpartProviders extension point.
	 */
	public static final String EXTENSION_POINT_ID = "de.vw.exam.client.design.sd.diagram.editpartProviders"; //$NON-NLS-1$

	private static final EditPartService INSTANCE = new EditPartService();

	protected EditPartService() {
		super(EXTENSION_POINT_ID, "provider"); //$NON-NLS-1$
	}

	public static EditPartService getInstance() {
		return INSTANCE;
	}

	public IGraphicalEditPart createGraphicEditPart(View view) {
		return (IGraphicalEditPart) executeUnique(new CreateGraphicEditPartOperation(view));
	}

	public RootEditPart createRootEditPart(Diagram diagram) {
		return (RootEditPart) executeUnique(new CreateRootEditPartOperation(diagram));
	}

	public EditPart createEditPart(EditPart context, Object model) {
		return model instanceof View ? createGraphicEditPart((View) model) : null;
	}
}
