/*
 * Print preview variant of the print action. Its init replaces the inherited one, setting a fixed
 * text and id and starting disabled. run refreshes both viewers from the active editor and opens a
 * PrintPreviewDialog on them, titled with the active part's title.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.dialogs.PrintPreviewDialog;

import org.eclipse.ui.IWorkbenchPage;

public class PrintPreviewAction extends PrintSequenceDiagramAction
{

	public PrintPreviewAction(final IWorkbenchPage page)
	{
		super(page);
	}

	/** {@inheritDoc} */
	@Override
	protected void init()
	{
		// super.init is not called, so the print command definition id set by the parent is not
		// applied here.
		setText("Print Preview");
		setId("Print Preview");

		setEnabled(false);
	}

	/** {@inheritDoc} */
	@Override
	public void run()
	{
		updateViewer();
		
		if ((viewer != null) && (header != null))
		{
			// launch the print preview dialog
			final PrintPreviewDialog dlg = new PrintPreviewDialog(viewer, header, page.getActivePart().getTitle());
			dlg.createPrintPreview();
		}
	}
}
