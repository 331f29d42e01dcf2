/*
 * Opens the find-and-replace dialog for parameter values from a sequence diagram editor. init
 * registers the action under the workbench Find id and command id with Ctrl+F and a search icon.
 * refresh is empty, so enablement is never recalculated here. doRun does nothing unless the part
 * is a SequenceDiagramEditor; it starts from the selection when any edit part is selected,
 * otherwise from the top, always with an empty initial search text.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.common.editor.findreplace.FindReplaceDialog;
import de.vw.exam.client.common.editor.findreplace.FindStart;
import de.vw.exam.client.design.sd.diagram.generated.part.Messages;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

public class FindAndReplaceAction extends AbstractActionHandler
{
	public FindAndReplaceAction(IWorkbenchPage workbenchPage)
	{
		super(workbenchPage);
	}

	@Override
	public void init()
	{
		super.init();

		setId(ActionFactory.FIND.getId());// $NON-NLS-1$
		// The command id ties this handler to the standard workbench Find command and its key
		// binding.
		setActionDefinitionId(ActionFactory.FIND.getCommandId());
		setText(Messages.SequenceDiagramActionFindAndReplace_Title);
		setToolTipText(Messages.SequenceDiagramActionFindAndReplace_Tooltip);
		
		// OR-ing SWT.CTRL with the character 'f' builds the Ctrl+F accelerator code.
		final int accelerator = SWT.CTRL | 'f';
		setAccelerator(accelerator);
		
		final ImageDescriptor desc = ImageHelper.getImageDescriptor(new ExamImageDescriptor(
				"de.vw.exam.client.application.search", //$NON-NLS-1$
				"icons/etool16/exam_search_page.gif")); //$NON-NLS-1$

		setHoverImageDescriptor(desc);
		setImageDescriptor(desc);
		// A null disabled image leaves no separate image for the disabled state.
		setDisabledImageDescriptor(null);
	}
	
	@Override
	public void refresh()
	{
		// nothing
	}

	@Override
	protected void doRun(IProgressMonitor progressMonitor)
	{
		final IWorkbenchPart editorPart = getWorkbenchPart();

		if (!(editorPart instanceof SequenceDiagramEditor))
		{
			return;
		}
		
		final SequenceDiagramEditor editor = (SequenceDiagramEditor) editorPart;

		FindStart startPosition = FindStart.START_FROM_TOP;
		String initValue = "";
		
		final List<?> parts = editor.getDiagramGraphicalViewer().getSelectedEditParts();

		// A null or empty selection keeps the default of starting from the top.
		if((parts != null) && !parts.isEmpty())
		{
			startPosition = FindStart.START_FROM_SELECTION;
		}
		
		String msg = "Find string inside Parameter values:\n";
		FindReplaceDialog dlg = new FindReplaceDialog(msg, initValue, startPosition);
		dlg.open();
	}	
}
