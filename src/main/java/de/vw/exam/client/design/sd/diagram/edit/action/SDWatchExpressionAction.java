/*
 * Creates a watch for the expression behind the selected diagram element. getModelElement maps an
 * edit part to an ExamExpressionTO. An argument value part is first replaced by its primary child,
 * and only text-aware parts are considered. The expression is the guard condition of a guard step
 * or the value of an argument value; everything else yields null. doExecute passes the element to
 * ExamWatchExpressionAction.createExpression.
 */
package de.vw.exam.client.design.sd.diagram.edit.action;

import de.vw.exam.client.common.diagram.actions.ExamWatchExpressionAction;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDGuardStepTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Action to watch/modify/run ExamExpressionTO
 */
public class SDWatchExpressionAction extends AbstractActionTyped<ExamExpressionTO>
{
	/**
	 * Constructor
	 */
	public SDWatchExpressionAction(final IWorkbenchPage workbenchPage)
	{
		super(workbenchPage, ExamExpressionTO.class);
	}

	/** {@inheritDoc} */
	@Override
	protected void doInit()
	{
		setText("Watch");
		setId("de.vw.exam.client.design.sd.diagram.watch");//$NON-NLS-1$
		setEnabled(false);

		setImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WATCH_EXPRESSION));
	}

	/** {@inheritDoc} */
	@Override
	protected void doExecute()
	{
	    ExamWatchExpressionAction.createExpression(getElement());
	}

	@Override
	protected ExamExpressionTO getModelElement()
	{
		final GraphicalEditPart p = getPart();
		// The no-argument lookup delegates to the part-based one, so both paths share the same
		// mapping.
		return getModelElement(p);
	}

	@Override
	protected ExamExpressionTO getModelElement(final GraphicalEditPart p)
	{
		EditPart part = p;
		
		if (part instanceof SDArgumentValueTOEditPart)
		{
			final SDArgumentValueTOEditPart avPart = (SDArgumentValueTOEditPart) part;
			// Swapping in the primary child means the text-aware check below runs on that child
			// rather than on the argument value part itself.
			part = avPart.getPrimaryChildEditPart();
		}
		
		if (!(part instanceof ITextAwareEditPart))
		{
			return null;
		}
		
		
		final EObject emodelElement = SDDiagramUtil.getModelElement(part);
		
		// For example, the text part of a guard step yields its guard condition, and any other
		// model type falls through to null.
		if (emodelElement instanceof SDGuardStepTO)
		{
			final SDGuardStepTO guardElement = (SDGuardStepTO) emodelElement;
			return guardElement.getGuardCondition();
		}
		else if (emodelElement instanceof SDArgumentValueTO)
		{
			final SDArgumentValueTO avElement = (SDArgumentValueTO) emodelElement;
			return avElement.getValue();
		}
		else
		{
			return null;
		}
	}
}
