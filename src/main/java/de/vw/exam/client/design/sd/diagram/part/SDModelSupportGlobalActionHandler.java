/*
 * Decides which global edit actions are enabled for a sequence diagram editor and builds or runs
 * their commands. Cut is always refused. canHandle sorts requests by action id into canCopy,
 * canPaste or canDelete, and accepts only a diagram workbench part with a structured selection.
 * For paste, getCommand builds a request that carries the GEF clipboard contents and picks a
 * target edit part from the last selected element. It then runs the command on the diagram's own
 * command stack, lays out the figure again and selects what the command returned. Copy uses
 * SDCopyCommand, and delete depends on getSelectedViews, which adds operation-call links and
 * argument labels to the views the superclass collects.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.design.sd.diagram.edit.commands.SDCopyCommand;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTO4001LabelEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTryTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.action.global.GlobalActionId;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext;
import org.eclipse.gmf.runtime.common.ui.util.CustomData;
import org.eclipse.gmf.runtime.common.ui.util.ICustomData;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramCommandStack;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.diagram.ui.providers.DiagramGlobalActionHandler;
import org.eclipse.gmf.runtime.diagram.ui.requests.PasteViewRequest;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * @see DiagramGlobalActionHandler
 */
public class SDModelSupportGlobalActionHandler extends
		DiagramGlobalActionHandler {

	/** data identifier of clipboard content. */
	public static final String DATA_IDENTIFIER = "SD_DATA"; //$NON-NLS-1$

	/**
	 * @see org.eclipse.gmf.runtime.diagram.ui.providers.DiagramGlobalActionHandler#canHandle(org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext)
	 */
	public boolean canHandle(IGlobalActionContext cntxt) {
		// Any other active part is refused. Within a diagram part, a selection that is not
		// structured is refused, and an action id other than the four checked below falls through
		// to false.
		IWorkbenchPart part = cntxt.getActivePart();

		if (part instanceof IDiagramWorkbenchPart) {
			if (!(cntxt.getSelection() instanceof IStructuredSelection)) {
				return false;
			}
			String actionId = cntxt.getActionId();
			if (GlobalActionId.COPY.equals(actionId)) {
				return canCopy(cntxt);
			} else if (GlobalActionId.CUT.equals(actionId)) {
			    /*
			     * cut is disabled in the edit-menu
			     */
				return false;
			} else if (actionId.equals(GlobalActionId.PASTE)) {
				return canPaste(cntxt);
			} else if (GlobalActionId.DELETE.equals(actionId)) {
				return canDelete(cntxt);
			}

		}
		return false;
	}

	/**
	 * @see org.eclipse.gmf.runtime.diagram.ui.providers.DiagramGlobalActionHandler#getCommand(org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext)
	 */
	@Override
	public ICommand getCommand(IGlobalActionContext cntxt) {
		IWorkbenchPart part = cntxt.getActivePart();
		if (!(part instanceof IDiagramWorkbenchPart)) {
			return null;
		}
		IDiagramWorkbenchPart diagramPart = (IDiagramWorkbenchPart) part;

		ICommand command = null;
		String actionId = cntxt.getActionId();

		if (GlobalActionId.PASTE.equals(actionId)) {

			// The cast relies on canHandle admitting only structured selections.
			PasteViewRequest pasteReq = createPasteViewRequest();
			Object[] objects = ((IStructuredSelection) cntxt.getSelection())
					.toArray();
			Command paste = getPasteCommand(pasteReq, objects);
			// Paste runs right away on the diagram command stack, so it can be undone there. The
			// method then returns the command variable, which is still null, instead of handing a
			// command back to the caller.
			executeCommand(diagramPart, paste);

			return command;

		} else if (GlobalActionId.CUT.equals(actionId)) {
		    /*
		     * cut is disabled in the edit-menu
		     */
		    return null;
		} else {

			// Copy and delete commands come from the superclass.
			return super.getCommand(cntxt);
		}
	}

	/**
	 * executes given command on given diagram.
	 * 
	 * @param diagram
	 *            the workbenchpart containing the diagram
	 * @param cmd
	 *            the command to execute
	 */
	private void executeCommand(IDiagramWorkbenchPart diagram, Command cmd) {
		// A null command means paste was not possible, and the diagram is left untouched.
		if (cmd == null) {
			return;
		}
		CommandStack cs = diagram.getDiagramEditDomain().getDiagramCommandStack();
		cs.execute(cmd);
		// Invalidating and then validating the diagram figure lays out the new figures before they
		// are selected.
		diagram.getDiagramEditPart().getFigure().invalidate();
		diagram.getDiagramEditPart().getFigure().validate();
		// The objects the executed command returned become the new selection in the viewer.
		selectAddedObject(diagram.getDiagramGraphicalViewer(),
				DiagramCommandStack.getReturnValues(cmd));
	}

	/**
	 * Creates a paste command for the given objects.
	 * 
	 * @param pasteReq
	 *            the pasterequest to use
	 * @param objects
	 *            the objects to process
	 * @return the created command (or null, if paste was not possible)
	 */
	private static Command getPasteCommand(PasteViewRequest pasteReq,
			Object[] objects) {
		// Only the last selected element decides the target. An empty selection, or a last element
		// that is not an edit part, gives no command.
		if (objects == null || objects.length < 1) {
			return null;
		}
		if (!(objects[objects.length - 1] instanceof EditPart)) {
			return null;
		}
		EditPart lastEditPart = (EditPart) objects[objects.length - 1];

		EditPart targetEP = lastEditPart.getTargetEditPart(pasteReq);
		// When the target is the whole diagram, paste goes to the last shape child of the first
		// return-root part instead. Three shape children give lastStep 2, so the third child is
		// used; with no children the root step itself is used.
		if (targetEP instanceof SDSequenceDiagramCTOEditPart) {
			List<SDReturnTORootEditPart> rootEditParts = SDDiagramUtil
					.getTypedChildEditParts(targetEP,
							SDReturnTORootEditPart.class);
			SDReturnTORootEditPart rootStepEditPart = rootEditParts.size() > 0 ? rootEditParts
					.get(0)
					: null;
			List<ShapeNodeEditPart> children = SDDiagramUtil
					.getTypedChildEditParts(rootStepEditPart,
							ShapeNodeEditPart.class);
			int lastStep = children.size() - 1;
			targetEP = lastStep >= 0 ? children.get(lastStep) : rootStepEditPart;

		}
		// A selected operation-call link finds no target of its own, so the paste goes to the
		// link's source edit part.
		if (targetEP == null && lastEditPart instanceof SDOperationCallTOLinkEditPart) {
		    /*
		     * special handling for the case, if a link is selected as target
		     */
			SDOperationCallTOLinkEditPart linkEditPart = (SDOperationCallTOLinkEditPart)lastEditPart;
			targetEP = linkEditPart.getSource();
		}
		if (targetEP != null) {
			// The target edit part builds the command from the same paste request that getCommand
			// created.
			return targetEP.getCommand(pasteReq);
		}
		return null;
	}

	/**
	 * @see org.eclipse.gmf.runtime.diagram.ui.providers.DiagramGlobalActionHandler#canPaste(org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext)
	 */
	protected boolean canPaste(IGlobalActionContext cntxt) {
	    /*
	     * determine target editpart
	     */
	    ISelection selection = cntxt.getSelection();
	    EditPart target = null;
	    if (selection instanceof StructuredSelection) {
	        StructuredSelection sel = (StructuredSelection) selection;
	        Object[] objects = sel.toArray();
	        // As in getPasteCommand, the last selected element is the paste target.
	        target = objects != null && objects.length > 0 ? (EditPart)objects[objects.length - 1] : null;
	    }
	    /*
	     * check if alt-next, catch or finally is required:
	     */
	    boolean needAltNext = target instanceof SDAltNextTOEditPart || target instanceof SDAltTOEditPart;
        boolean needCatchOrFinally = target instanceof SDCatchTOEditPart || target instanceof SDTryTOEditPart;
	    /*
	     * determine cilpboard content:
	     */
        Object contents = org.eclipse.gef.ui.actions.Clipboard.getDefault().getContents();
		if (contents instanceof List) {
			@SuppressWarnings("unchecked")
            List<Object> elementsUntyped = (List<Object>) contents;
			for (Object elementUntype : elementsUntyped) {
			    EditPart parentPart = elementUntype instanceof EditPart ? ((EditPart)elementUntype).getParent() : null;
			    EditPart parentsParent = parentPart != null ? parentPart.getParent() : null;
			    // A copied alt-next, catch or finally pasted onto an unsuitable target is allowed
			    // only if its grandparent edit part is also on the clipboard. The first such
			    // element with a grandparent decides the result; elements without one are skipped.
			    // For example, a copied catch whose grandparent was copied too, pasted onto a
			    // plain step, returns true.
			    if (elementUntype instanceof SDAltNextTOEditPart && !needAltNext) {
			        if (parentsParent == null) {
			            continue;
			        }
			        return elementsUntyped.contains(parentsParent);
			    } else if (elementUntype instanceof SDCatchTOEditPart && !needCatchOrFinally) {
			        if (parentsParent == null) {
			            continue;
			        }
			        return elementsUntyped.contains(parentsParent);
                } else if (elementUntype instanceof SDFinallyTOEditPart && !needCatchOrFinally) {
                    if (parentsParent == null) {
                        continue;
                    }
                    return elementsUntyped.contains(parentsParent);
                } else if (target != null && elementUntype instanceof EditPart) {
			        /*
			         * checks if we are attempting to paste either into the clipboard-content or into its child-elements
			         */
			        EditPart part = (EditPart)elementUntype;
			        // Paste is refused when the target's model element lies anywhere inside a
			        // copied element. eAllContents does not include the copied element itself, so
			        // a target equal to it is not refused here.
			        EObject modelElement = SDDiagramUtil.getModelElement(part);
			        EObject targetElement = SDDiagramUtil.getModelElement(target);
			        if (modelElement != null && targetElement != null) {
			            /*
			             * if we paste to a target in the clipboard content, this is not allowed.
			             */
			            TreeIterator<EObject> it = modelElement.eAllContents();
			            while(it.hasNext()) {
			                if (targetElement == it.next()) {
			                    return false;
			                }
			            }
			        }
			    }
			}
		}
		// If no element settled the answer earlier, any non-null clipboard content enables paste.
		if (contents != null) {
			return true;
		}
		return false;
	}

    /**
     * @see org.eclipse.gmf.runtime.diagram.ui.providers.DiagramGlobalActionHandler#getCopyCommand(org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext,
     *      org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart,
     *      boolean)
     */
    protected ICommand getCopyCommand(IGlobalActionContext cntxt,
            IDiagramWorkbenchPart diagramPart, boolean isUndoable) {
        return new SDCopyCommand(cntxt, diagramPart, isUndoable);
    }

	/**
	 * Creates View Request to paste objects.
	 * 
	 * @return the pasterequest
	 */
	protected PasteViewRequest createPasteViewRequest() {
		org.eclipse.gef.ui.actions.Clipboard clipboard = org.eclipse.gef.ui.actions.Clipboard
				.getDefault();
		Object contents = clipboard.getContents();
		// A clipboard list is passed as the bytes of its toString under DATA_IDENTIFIER. Any other
		// content gives a request with no custom data.
		if (contents instanceof List) {
			@SuppressWarnings("unchecked")
            CustomData data = new CustomData(DATA_IDENTIFIER, contents
					.toString().getBytes());
			PasteViewRequest pasteRequest = new PasteViewRequest(
					new ICustomData[] { data });
			return pasteRequest;
		}
		return new PasteViewRequest(new ICustomData[] {});
	}

	/** @see org.eclipse.gmf.runtime.diagram.ui.providers.DiagramGlobalActionHandler#canCopy(org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext) */
	@Override
    protected boolean canCopy(IGlobalActionContext cntxt) {
	    // The superclass decides. When copy is allowed, the registered action for this id is also
	    // enabled; it is never disabled here.
	    boolean retVal = super.canCopy(cntxt);
		ActionRegistry registry = (ActionRegistry) cntxt.getActivePart()
				.getAdapter(ActionRegistry.class);
		IAction action = registry.getAction(cntxt.getActionId());
		if (action != null) {
		    if (retVal) {
		        action.setEnabled(true);
		    }
		}
		return retVal;
	}

	/** @see org.eclipse.gmf.runtime.diagram.ui.providers.DiagramGlobalActionHandler#canDelete(org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext)*/
	@Override
    protected boolean canDelete(IGlobalActionContext cntxt) {
		// Delete needs a registered action for this id and at least one view from
		// getSelectedViews.
		ActionRegistry registry = (ActionRegistry) cntxt.getActivePart()
				.getAdapter(ActionRegistry.class);
		IAction action = registry.getAction(cntxt.getActionId());
		if (action != null) {
			if (!getSelectedViews(cntxt.getSelection()).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** @see org.eclipse.gmf.runtime.diagram.ui.providers.DiagramGlobalActionHandler#getSelectedViews(org.eclipse.jface.viewers.ISelection) */
	@Override
    @SuppressWarnings("unchecked")
	protected List getSelectedViews(ISelection sel) {
		// The notation views of selected operation-call links and argument-value labels are
		// appended to the views the superclass returns; a null view is skipped.
		List<View> views = super.getSelectedViews(sel);
		if (!(sel instanceof IStructuredSelection))
			return views;
		Iterator<?> it = ((IStructuredSelection) sel).toList().iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof SDOperationCallTOLinkEditPart) {
				View view = ((SDOperationCallTOLinkEditPart) obj)
						.getNotationView();
				if (view != null)
					views.add(view);
			} else if (obj instanceof SDArgumentValueTO4001LabelEditPart) {
				View view = ((SDArgumentValueTO4001LabelEditPart) obj).getNotationView();
				if (view != null)
					views.add(view);
			}
		}
		return views;
	}

}
