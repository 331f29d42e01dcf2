/*
 * Toggles whether the selected steps are documented in the report. getState reads the flag from
 * the current element, and setState writes a value to the step behind every selected part and
 * refreshes that part. doExecute, after the base class execution, sends an
 * UpdateDocumentInReportNotification with the current state to each step's EMF adapters and
 * refreshes the part again. refresh disables the action when the first selected element is an
 * alt-next, catch or finally part.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.design.sd.diagram.edit.notification.UpdateDocumentInReportNotification;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.part.Messages;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;

public class DocumentInReportAction extends
		AbstractBooleanActionTyped<SDStepTO>
{

	/** {@inheritDoc} */
	@Override
	public void refresh()
	{
		// super.refresh runs first, so for the three excluded part types its enablement is then
		// overridden to false.
		super.refresh();

		final IStructuredSelection sSel = getStructuredSelection();
		final Object sel = sSel.getFirstElement();

		if ((sel instanceof SDAltNextTOEditPart)
				|| (sel instanceof SDCatchTOEditPart)
				|| (sel instanceof SDFinallyTOEditPart))
		{
			setEnabled(false);
		}
	}

	public DocumentInReportAction(final IWorkbenchPage workbenchPage)
	{
		super(workbenchPage, SDStepTO.class);
	}

	/** {@inheritDoc} */
	@Override
	protected boolean getState()
	{
		// With no element the state is false, so the toggle shows as unchecked.
		return (getElement() != null) ? getElement().isDocumentStepInReport()
				: false;
	}

	/** {@inheritDoc} */
	@Override
	protected void doInit()
	{
		setId("de.vw.exam.client.design.sd.diagram.stepDocumentedInReport");//$NON-NLS-1$
		setText(Messages.SequenceDiagramActionDocumentInReport_Title);
		setToolTipText(Messages.SequenceDiagramActionDocumentInReport_Tooltip);
	}

	/** {@inheritDoc} */
	@Override
	protected void setState(final boolean value)
	{
		final Iterator<GraphicalEditPart> it = getParts().iterator();
		while (it.hasNext())
		{
			final GraphicalEditPart next = it.next();
			final SDStepTO step = getModelElement(next);
			// Parts whose model is not a step are skipped and not refreshed.
			if (step != null)
			{
				step.setDocumentStepInReport(value);
				next.refresh();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doExecute()
	{
		super.doExecute();

		// notify the adapters of the changed state
		final Iterator<GraphicalEditPart> it = getParts().iterator();
		while (it.hasNext())
		{
			final GraphicalEditPart next = it.next();

			final SDStepTO step = getModelElement(next);

			// getState is read after super.doExecute has run, so the notification carries the
			// state as it stands at that point.
			final UpdateDocumentInReportNotification noti = new UpdateDocumentInReportNotification(
					getState());

			// A part without a step gets EMPTY_ADAPTERS, so the loop below runs zero times but the
			// part is still refreshed.
			final List<Adapter> adapters = (step != null) ? step.eAdapters()
					: EMPTY_ADAPTERS;
			for (final Adapter adapter : adapters)
			{
				adapter.notifyChanged(noti);
			}
			
			next.refresh();
		}
	}
}
