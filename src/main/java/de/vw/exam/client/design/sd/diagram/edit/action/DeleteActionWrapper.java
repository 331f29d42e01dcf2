/*
 * Replaces the GEF delete action in the sequence diagram editors with one that narrows the
 * selection before it hands over to a wrapped delete action. On run it resolves the diagram editor
 * from the workbench part. It keeps only selected edit parts whose model is a step, operation
 * call, included test flow or lifeline, drops children whose parent shape is also selected, and
 * writes the reduced selection back to the site. It then asks for confirmation if a lifeline still
 * has callers, and only then updates and runs the wrapped action and marks the diagram dirty. The
 * static confirmation check is also used by DeleteElementAction.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.header.part.SequenceDiagramHeaderEditor;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * Wraps the DeleteAction: filters the selection and asks for confirmation before deleting called
 * lifelines.
 */
public class DeleteActionWrapper extends DeleteAction
{
	/**
	 * Performs the actual deletion. It is still null while the super constructor runs, and init
	 * uses that null to tell the two init passes apart.
	 */
	private final DeleteAction target;
	/**
	 * Assigned only in setWorkbenchPart and stays null for any other kind of part, in which case
	 * run does nothing at all.
	 */
	private SequenceDiagramEditor editor;
	private static final String DIALOG_MESSAGE = "This lifeline is still called by operation calls in this sequence diagram. "
			+ "The operation calls will be also deleted. Do you want to delete the lifeline anyway?";
	
	public DeleteActionWrapper(final IWorkbenchPart part, final DeleteAction target)
	{
		super(part);
		this.target = target;
		// The super constructor already ran init while target was null. This second call copies
		// the target's id, text and tool tip and sets the workbench delete icons.
		init();
	}

	/**
	 * @see org.eclipse.gef.ui.actions.DeleteAction#init()
	 */
	@Override
	protected void init()
	{
		if (target == null)
		{
			// called from the super constructor before target is set
			super.init();
			return;
		}
		// Taking over the wrapped action's id, text and tool tip makes the wrapper present itself
		// as that action.
		setId(target.getId());
		setText(target.getText());
		setToolTipText(target.getToolTipText());
		final ISharedImages workbenchImages = PlatformUI.getWorkbench().getSharedImages();
		setHoverImageDescriptor(workbenchImages.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
		setImageDescriptor(workbenchImages.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
		setDisabledImageDescriptor(workbenchImages.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_DISABLED));
	}

	/**
	 * @see org.eclipse.gef.ui.actions.DeleteAction#setWorkbenchPart(org.eclipse.ui.IWorkbenchPart)
	 */
	@Override
	protected void setWorkbenchPart(final IWorkbenchPart part)
	{
		super.setWorkbenchPart(part);
		if (part instanceof SequenceDiagramEditor)
		{
			editor = (SequenceDiagramEditor) part;
		}
		if (part instanceof SequenceDiagramHeaderEditor)
		{
			// A header editor is mapped to its parent sequence diagram editor, so deleting from
			// the header goes through the same diagram viewer as deleting from the diagram.
			editor = ((SequenceDiagramHeaderEditor) part).getParent();
		}
	}

	/**
	 * @see org.eclipse.gef.ui.actions.DeleteAction#run()
	 */
	@Override
	public void run()
	{
		if (editor == null)
		{
			return;
		}
		final IDiagramGraphicalViewer viewer = editor.getDiagramGraphicalViewer();
		
		if (viewer == null)
		{
			return;
		}
		
		// ********* FILTER
		final ArrayList<EditPart> realObjects = getSelectedEditParts();
		
		getWorkbenchPart().getSite().getWorkbenchWindow().getSelectionService();
		// Removal goes through the iterator, so the list can shrink while it is being walked
		// without a ConcurrentModificationException.
		final Iterator<EditPart> iterator = realObjects.iterator();
		while (iterator.hasNext())
		{
			final EditPart next = iterator.next();
			final EditPart parent = next.getParent();
			// Case 1: the parent shape is selected and deleted with its children
			if (parent instanceof ShapeNodeEditPart && parent.getSelected() != EditPart.SELECTED_NONE)
			{
				iterator.remove();
			}// Case 2: the shape owning the compartment is selected
			else if (parent instanceof ShapeCompartmentEditPart
					&& parent.getParent().getSelected() != EditPart.SELECTED_NONE)
			{
				iterator.remove();
			}
		}
		
		// The filtered list becomes both this action's selection and the site's selection.
		// getSelectedObjects below therefore returns only the parts that survived the filter, and
		// the editor shows the reduced selection.
		setSelection(new StructuredSelection(realObjects));
		getWorkbenchPart().getSite().getSelectionProvider().setSelection(getSelection());
		
		// ********* /FILTER
		
		// ********* If lifeline should be deleted do some checks
		final List<?> selectedObjects = getSelectedObjects();
		
		final boolean allowed = askUserToConfirm(selectedObjects);
		
		// On Cancel nothing is deleted and the editor is not marked dirty, but the selection has
		// already been reduced by the filter above.
		if (!allowed)
		{
			return;
		}
		
		// ********* /If lifeline should be deleted do some checks
		
		// ********* ACTION
		target.update();
		// update is called just before run so the wrapped action works from the selection state
		// left by the steps above.
		target.run();
		SDDiagramUtil.markEditorDirty(SDDiagramUtil.getDiagramEditPart());
		
	}
	
	/**
	 * Keeps each selected edit part whose model resolves to one of the four handled types and
	 * skips anything that is not an EditPart. For example, a selection of a lifeline part and a
	 * non-EditPart object yields a list holding just the lifeline part. An empty result disables
	 * the action through calculateEnabled.
	 */
	private ArrayList<EditPart> getSelectedEditParts()
	{
		final List<?> selectedObjects = getSelectedObjects();
		
		final ArrayList<EditPart> realObjects = new ArrayList<EditPart>();
		for (final Iterator<?> iter = selectedObjects.iterator(); iter.hasNext();)
		{
			final Object next = iter.next();
			
			if (!(next instanceof EditPart))
			{
				continue;
			}
			
			final EditPart part = (EditPart) next;
			
			// steps
			if (SDDiagramUtil.getModelElement(part, SDStepTO.class) != null)
			{
				realObjects.add(part);
			}
			
			// operation calls
			if (SDDiagramUtil.getModelElement(part, SDOperationCallTO.class) != null)
			{
				realObjects.add(part);
			}
			
			// included test flows
			if (SDDiagramUtil.getModelElement(part, SDTestFlowRefTO.class) != null)
			{
				realObjects.add(part);
			}
			
			// lifelines
			if (SDDiagramUtil.getModelElement(part, SDLifelineTO.class) != null)
			{
				realObjects.add(part);
			}
			
		}
		
		return realObjects;
	}
	
	/**
	 * Returns true without any dialog unless some selected edit part's model is a lifeline with a
	 * non-empty called-by list. The loop stops at the first such lifeline, because one is enough
	 * to require the question.
	 */
	public static boolean askUserToConfirm(final List<?> selectedObjects)
	{
		boolean needDialog = false;
		
		for (final Object o : selectedObjects)
		{
			if (!(o instanceof EditPart))
			{
				continue;
			}
			
			// lifelines to be deleted
			final EditPart lifelineEditPart = (EditPart) o;
			final SDLifelineTO modeElement = SDDiagramUtil.getModelElement(lifelineEditPart, SDLifelineTO.class);
			
			if (modeElement != null)
			{
				if (!modeElement.getCalledBy().isEmpty())
				{
					needDialog = true;
					break;
				}
			}
		}
		
		// ********* If lifeline should be deleted do some checks
		
		// Lifelines which are still called: ask the user what to do...
		if (needDialog)
		{
			final String[] buttons = { "Yes", "Cancel" };
			
			// fall back to the default display outside the UI thread
			Display display = Display.getCurrent();
			if (display == null)
			{
				display = Display.getDefault();
			}
			
			// Default button index 1 makes Cancel the preselected choice, so pressing Enter keeps
			// the lifeline.
			final MessageDialog confirmBox = new MessageDialog(display.getActiveShell(),
					"Delete Lifeline...", null,
					DIALOG_MESSAGE,
					MessageDialog.WARNING, buttons, 1);
			confirmBox.open();
			
			// Only index 0, the Yes button, confirms. Cancel or any other return code, such as
			// closing the window, gives false.
			if (confirmBox.getReturnCode() == 0)
			{
				return true;
			}
			else
			{
				return false;
			}
			
		}// Nothing to do, call the real action
		else
		{
			return true;
		}
	}
	
	/**
	 * @see org.eclipse.gef.ui.actions.DeleteAction#calculateEnabled()
	 */
	@Override
	protected boolean calculateEnabled()
	{
		// The action is enabled only while at least one selected part maps to a step, operation
		// call, included test flow or lifeline.
		return !getSelectedEditParts().isEmpty();
	}
	
}
