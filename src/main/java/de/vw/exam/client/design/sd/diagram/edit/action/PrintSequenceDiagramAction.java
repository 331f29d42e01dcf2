/*
 * Prints the active sequence diagram from both its diagram viewer and its header viewer. The
 * viewers are read from the page's active editor at construction and again at each run, so the
 * action follows editor switches. When the active editor is not a SequenceDiagramEditor, both
 * viewers are cleared and run does nothing. run shows the SWT print dialog and, unless it is
 * cancelled, passes a new Printer for the chosen data to PrintSequenceDiagramCommand together with
 * the part title.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.edit.commands.PrintSequenceDiagramCommand;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.PrintAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

public class PrintSequenceDiagramAction extends PrintAction
{
	/**
	 * viewer for the SDArea
	 */
	protected GraphicalViewer viewer;

	/**
	 * viewer for the headerArea
	 */
	protected GraphicalViewer header;

	/**
	 * workbench page
	 */
	protected IWorkbenchPage page;

	/**
	 * Constructor
	 */
	public PrintSequenceDiagramAction(final IWorkbenchPage page)
	{
		// The GEF print action is bound to whichever part is active when this constructor runs.
		super(page.getActivePart());

		this.page = page;
		updateViewer();
	}

	/**
	 * gives the viewers for two areas 
	 */
	protected void updateViewer()
	{
		final IEditorPart editorPart = page.getActiveEditor();
		
		if(editorPart instanceof SequenceDiagramEditor)
		{
			final SequenceDiagramEditor editor = (SequenceDiagramEditor) editorPart;
			
			viewer = editor.getDiagramGraphicalViewer();
			header = editor.getHeaderEditor().getGraphicalViewer();
		}
		else
		{
			// Both viewers are cleared together, so the null checks in run and in
			// PrintPreviewAction.run skip printing.
			viewer = null;
			header = null;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected boolean calculateEnabled()
	{
		return super.calculateEnabled();
	}

	/** {@inheritDoc} */
	@Override
	protected void init()
	{
		super.init();

		// Binds the action to the workbench print command so the standard print key binding
		// triggers it.
		setActionDefinitionId("org.eclipse.ui.file.print");
	}

	/**
	 * print dialog
	 * 
	 */
	@Override
	public void run()
	{
		updateViewer();
		
		if ((viewer != null) && (header != null))
		{
			// launch the print dialog
			final PrintDialog dialog = new PrintDialog(viewer.getControl().getShell(), SWT.NULL);
			// open returns null when the user cancels, and then nothing is printed.
			final PrinterData data = dialog.open();

			if (data != null)
			{
				final PrintSequenceDiagramCommand op = new PrintSequenceDiagramCommand(new Printer(data), viewer, header);
				op.run(page.getActivePart().getTitle());
			}
		}
	}
}
