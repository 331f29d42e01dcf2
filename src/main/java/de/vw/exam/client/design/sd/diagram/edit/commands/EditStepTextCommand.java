/*
 * Stores new text on one step's model element inside a transaction, then redraws that step's
 * figure. The constructor resolves the SDStepTO from the given part once, and doExecuteWithResult
 * only writes the text into the model. After the transaction commits, and again after every undo
 * or redo, updateImage finds the step's edit part through the diagram edit part, re-renders the
 * StepFigure's text and forces its parent to lay out again.
 */
package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

/**
 * Sets the text of a step.
 */
public class EditStepTextCommand extends AbstractTransactionalCommand {

	/** Step text. */
	private final String richText;

	/** Element to be edited. */
	private SDStepTO stepto;

	/**
	 * @param richText
	 *            text
	 * @param part
	 *            object to edit
	 * @param domain
	 *            editingdomain to edit in
	 */
	public EditStepTextCommand(String richText, GraphicalEditPart part, TransactionalEditingDomain domain) {
		super(domain, "EditStepText", null);

		this.richText = richText;
		// The step is resolved once here, so execution, undo and redo all act on this same model
		// object.
		this.stepto = SDDiagramUtil.getModelElement(part, SDStepTO.class);
	}

	/** {@inheritDoc} */
	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// Only the model changes inside the transaction; the figure is updated afterwards by the
		// did* hooks.
		this.stepto.setStepText(this.getRichText());
		IStatus status = new Status(IStatus.OK, "plugin", "message");
		CommandResult result = new CommandResult(status);
		return result;
	}

	/** {@inheritDoc} */
	@Override
	protected void didUndo(Transaction tx) {
		// Undo has put the old text back into the model, so the figure is re-rendered to show it.
		super.didUndo(tx);
		updateImage();
	}

	/** {@inheritDoc} */
	@Override
	protected void didRedo(Transaction tx) {
		super.didRedo(tx);
		updateImage();
	}

	@Override
	protected void didCommit(Transaction transaction) {
		super.didCommit(transaction);
		updateImage();
	}

	/**
	 * Re-renders the step text of the figure. Enforces a re-layout.
	 */
	private void updateImage() {
		SDSequenceDiagramCTOEditPart dgmEP = SDDiagramUtil.getDiagramEditPart(this.stepto);
		// Without a diagram edit part for the step there is nothing to redraw, so the method just
		// returns.
		if (dgmEP == null) {
			return;
		}

		EditPart p = dgmEP.findEditPart(dgmEP, this.stepto);
		if (!(p instanceof GraphicalEditPart)) {
			return;
		}

		GraphicalEditPart gEP = (GraphicalEditPart) p;
		// Only a StepFigure content pane gets its text re-rendered and laid out; other figures get
		// just the refresh below.
		IFigure figure = gEP.getContentPane();
		if (figure instanceof StepFigure) {
			StepFigure stepFigure = (StepFigure) figure;
			stepFigure.renderStepText(true);
			// that is how we display the modification to the user

			stepFigure.getParent().invalidateTree();
			// Invalidating the whole subtree and revalidating lets the parent recompute sizes for
			// the new text; the direct layout call then places the step figure right away.
			stepFigure.getParent().revalidate();
			stepFigure.getParent().getLayoutManager().layout(stepFigure);
		}
		gEP.refresh();
	}

	/**
	 * @return the richText
	 */
	String getRichText() {
		return richText;
	}

}
