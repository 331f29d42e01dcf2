/* Stand-in for GMF tooling runtime (org.eclipse.gmf.tooling.runtime.actions): written for this project, not the real library. */
package org.eclipse.gmf.tooling.runtime.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.ComponentEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * "Delete from model": destroys the semantic elements (or, without one, the views) of the selected diagram parts
 * through their semantic edit policies; parts inside another selected part are left to their ancestor. A selected
 * label or compartment stands for the node whose element it shows.
 */
public class DefaultDeleteElementAction extends DiagramAction {

	public static final String ACTION_ID = "deleteFromModelAction"; //$NON-NLS-1$

	public DefaultDeleteElementAction(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
	}

	public DefaultDeleteElementAction(IWorkbenchPart workbenchPart) {
		super(workbenchPart);
	}

	public void init() {
		super.init();
		setId(ACTION_ID);
		setText("Delete from Model"); //$NON-NLS-1$
		setToolTipText("Delete the selected elements from the model"); //$NON-NLS-1$
		if (PlatformUI.isWorkbenchRunning()) {
			ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
			setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
			setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_DISABLED));
		}
	}

	protected Request createTargetRequest() {
		return null;
	}

	protected String getCommandLabel() {
		return "Delete from Model"; //$NON-NLS-1$
	}

	/** The selected graphical parts without the diagram and without parts below another selected part. */
	protected List getOperationSet() {
		List<?> selected = getSelectedObjects();
		List<EditPart> result = new ArrayList<>();
		for (Object o : selected) {
			if (!(o instanceof IGraphicalEditPart) || o instanceof DiagramEditPart) {
				continue;
			}
			EditPart part = (EditPart) o;
			while (part.getParent() instanceof IGraphicalEditPart && !(part.getParent() instanceof DiagramEditPart)
					&& ((IGraphicalEditPart) part).getNotationView() != null
					&& !((IGraphicalEditPart) part).getNotationView().isSetElement()) {
				part = part.getParent();
			}
			boolean nested = false;
			for (EditPart p = part.getParent(); p != null && !nested; p = p.getParent()) {
				nested = selected.contains(p);
			}
			if (!nested && !result.contains(part)) {
				result.add(part);
			}
		}
		return result;
	}

	protected Command getCommand() {
		CompoundCommand command = new CompoundCommand(getCommandLabel());
		for (Object o : getOperationSet()) {
			IGraphicalEditPart part = (IGraphicalEditPart) o;
			View view = part.getNotationView();
			EObject element = view == null ? null : view.getElement();
			EObject toDestroy = element != null ? element : view;
			if (toDestroy == null) {
				continue;
			}
			Command c = part.getCommand(new EditCommandRequestWrapper(
					new DestroyElementRequest(part.getEditingDomain(), toDestroy, false)));
			if (c == null) {
				c = getComponentDeleteCommand(part);
			}
			if (c != null) {
				command.add(c);
			}
		}
		return command.isEmpty() ? null : command.unwrap();
	}

	/**
	 * For a part that keeps its element: the delete of its own component policy, which may remove something else
	 * (e.g. a value); the plain view delete is none of "Delete from Model".
	 */
	private static Command getComponentDeleteCommand(IGraphicalEditPart part) {
		EditPolicy component = part.getEditPolicy(EditPolicy.COMPONENT_ROLE);
		if (component == null || component.getClass() == ComponentEditPolicy.class) {
			return null;
		}
		GroupRequest delete = new GroupRequest(RequestConstants.REQ_DELETE);
		delete.setEditParts(part);
		return component.getCommand(delete);
	}
}
