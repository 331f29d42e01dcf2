package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTO4001LabelEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDGuardStepTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

/**
 * This is the command for converting values to references
 */
public class AddReferenceCommand extends AbstractTransactionalCommand {

	/**
	 * The public constructors set exactly one of valueTO and guardTO. The private one leaves both
	 * null.
	 */
	private SDArgumentValueTO valueTO = null;
	private SDGuardStepTO guardTO = null;
	private final ExamExpressionTO value;
	private final ExamExpressionTO newValue;

	private AddReferenceCommand(final TransactionalEditingDomain domain, final ExamExpressionTO value,
			final ExamExpressionTO newValue) {

		super(domain, "Add Reference", null); //$NON-NLS-1$

		this.value = value;
		this.newValue = newValue;
	}

	/**
	 * Constructor for the command.
	 * 
	 * @param domain
	 *            the domain in which the command executes
	 * @param valueTO
	 *            the argument value object
	 * @param value
	 *            the current value
	 * @param newValue
	 *            new value to insert
	 */
	public AddReferenceCommand(final TransactionalEditingDomain domain, final SDArgumentValueTO valueTO, final ExamExpressionTO value,
			final ExamExpressionTO newValue) {
		this(domain, value, newValue);
		this.valueTO = valueTO;
	}
	
	public AddReferenceCommand(final TransactionalEditingDomain domain, final SDGuardStepTO guardTO, final ExamExpressionTO value,
			final ExamExpressionTO newValue) {
		this(domain, value, newValue);
		this.guardTO = guardTO;
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	protected CommandResult doExecuteWithResult(final IProgressMonitor monitor, final IAdaptable info) throws ExecutionException {
		setValue(this.newValue);
		// The result carries valueTO, which is null when the command targets a guard step.
		return CommandResult.newOKCommandResult(valueTO);

	}

	/**
	 * @param value
	 *            the value to set on the argument value or as guard condition
	 */
	private void setValue(final ExamExpressionTO value) {
		// valueTO takes precedence over guardTO. If neither is set, the command changes nothing.
		if (valueTO != null) {
			valueTO.setValue(value);			
		}
		else if (guardTO != null) {
			guardTO.setGuardCondition(value);
		}
	}

	/**
	 * Refreshes the visuals after undo.
	 * 
	 * @param tx
	 *            transaction
	 */
	@Override
	protected void didUndo(final Transaction tx) {
		super.didUndo(tx);
		// The edit parts do not pick up the restored value on their own, so after undo the labels
		// and layout are refreshed explicitly.
		refreshVisuals();
	}

	/**
	 * Refreshes the visuals after redo.
	 * 
	 * @param tx
	 *            transaction
	 */
	@Override
	protected void didRedo(final Transaction tx) {
		super.didRedo(tx);
		// Redo re-applies the recorded change, so the visuals need the same explicit refresh as
		// after undo.
		refreshVisuals();
	}
	@Override
	protected void didCommit(final Transaction transaction) {
		super.didCommit(transaction);
		// The first execution also ends with a refresh, once the transaction has committed.
		refreshVisuals();
	}

	/**
	 * Refresh the parent editparts, so that the change made for conversion will
	 * be reflected in the visuals.
	 */
	private void refreshVisuals() {

		// Guard conditions have no label to update, so only argument values are refreshed.
		if(valueTO == null) {
			return;
		}
		DiagramEditPart dgEP = SDDiagramUtil.getDiagramEditPart();
		GraphicalEditPart editPart = (GraphicalEditPart) dgEP.findEditPart(dgEP, valueTO);
		// An argument value that is not shown in the diagram has no edit part; there is nothing to
		// refresh.
		if(editPart == null) {
			return;
		}
		
		if (editPart instanceof SDArgumentValueTOEditPart) {
			// The new expression is pushed into each value label directly, then the label is
			// refreshed.
			final List<SDArgumentValueTO4001LabelEditPart> list = SDDiagramUtil.getTypedChildEditParts(editPart, SDArgumentValueTO4001LabelEditPart.class);
			for (SDArgumentValueTO4001LabelEditPart eP : list) {
				eP.setLabelText(valueTO.getValue());
				eP.refresh();
			}
		}
		//if the new label is larger than the old one, the layout has to be kept up to date
		//otherwise the figure will be labeled incorrectly
		IFigure parent = editPart.getFigure().getParent();
		parent.invalidateTree();
		parent.revalidate();
		
		// Without a layout manager, only invalidateTree and revalidate run.
		LayoutManager lm = parent.getLayoutManager();
		if(lm != null) {
			lm.layout(editPart.getFigure());
		}
	}
}
