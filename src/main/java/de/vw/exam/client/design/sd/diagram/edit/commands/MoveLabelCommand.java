/*
 * Moves or copies the expression value from dragged argument parts onto one target argument, in a
 * transaction of the target's editing domain. doExecuteWithResult reads the request type: REQ_ADD
 * hands over the same expression object, REQ_CLONE assigns a copy made with EcoreUtil.copy, and
 * any other type returns OK without change. After commit, undo and redo, refreshLabel looks up the
 * target's edit part in the diagram and refreshes it so the label shows the current value.
 */
package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

/**
 * Command to move an expression in a lifeline.
 */
public class MoveLabelCommand extends AbstractTransactionalCommand {

	/** Move/Copy request. */
	private final ChangeBoundsRequest request;

	/** Element to set the expression on. */
	private final SDArgumentValueTO element;

	/**
	 * Creates a command that moves or copies the expressions of the requested
	 * parts to the given element.
	 * 
	 * @param modelElement
	 *            element to set the expression on
	 * @param request
	 *            move/copy request
	 * @param targetPart
	 *            target part
	 */
	public MoveLabelCommand(SDArgumentValueTO modelElement, ChangeBoundsRequest request, EditPart targetPart) {
		// The editing domain comes from the target element, so the element must belong to a
		// transactional editing domain.
		super(TransactionUtil.getEditingDomain(modelElement), "Move Expression", null);

		this.request = request;
		this.element = modelElement;
	}

	/** {@inheritDoc} */
	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		boolean move = this.request.getType().equals(RequestConstants.REQ_ADD);
		boolean copy = this.request.getType().equals(RequestConstants.REQ_CLONE);

		if (!move && !copy) {
			// Unsupported request types end with an OK result rather than an error, leaving the
			// model untouched.
			return CommandResult.newOKCommandResult();
		}

		// get all parts
		List<?> parts = this.request.getEditParts();

		// Each source argument overwrites the target value, so with several dragged labels the
		// last one handled wins: dragging A then B leaves B's expression on the target.
		for (Object partUntyped : parts) {
			if (!(partUntyped instanceof EditPart)) {
				continue;
			}

			EditPart part = (EditPart) partUntyped;
			// Parts not backed by an argument value are ignored.
			SDArgumentValueTO sourceArgument = SDDiagramUtil.getModelElement(part, SDArgumentValueTO.class);
			if (sourceArgument == null) {
				continue;
			}

			ExamExpressionTO value = sourceArgument.getValue();
			if (copy) {
				// at least clone the expression
				this.element.setValue((ExamExpressionTO) EcoreUtil.copy(value));
			} else {
				// A move assigns the very same expression object instead of a copy.
				this.element.setValue(value);
			}
			// The editor of every source part is marked dirty, once per handled part.
			SDDiagramUtil.markEditorDirty(part);
		}

		return CommandResult.newOKCommandResult();
	}

	/** {@inheritDoc} */
	@Override
	protected void didUndo(Transaction tx) {
		super.didUndo(tx);
		// Undo has restored the old value in the model, so the label is refreshed to show it.
		refreshLabel();
	}

	/** {@inheritDoc} */
	@Override
	protected void didRedo(Transaction tx) {
		super.didRedo(tx);
		refreshLabel();
	}

	@Override
	protected void didCommit(Transaction transaction) {
		super.didCommit(transaction);
		refreshLabel();
	}

	/**
	 * Refresh label.
	 */
	protected void refreshLabel() {
		// Without a target element there is no label to refresh.
		if (this.element == null) {
			return;
		}

		// The diagram edit part is fetched with no argument here, and the target's edit part is
		// then searched from it.
		DiagramEditPart dgEP = SDDiagramUtil.getDiagramEditPart();
		GraphicalEditPart editPart = (GraphicalEditPart) dgEP.findEditPart(dgEP, this.element);

		editPart.refresh();
	}
}
