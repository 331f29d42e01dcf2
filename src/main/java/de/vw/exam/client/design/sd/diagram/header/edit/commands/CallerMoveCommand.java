/*
 * Records a drag of the caller column as a new step text width on the diagram model inside an
 * undoable GMF transaction. The constructor resolves the model element, the sequence diagram
 * editor and the current scroll offset up front. Executing adds that offset to the dragged
 * position, stores the result and refreshes the viewer. Undo and redo let the base class replay
 * the recorded model changes and then refresh again, while the did-hooks also refresh the diagram
 * edit part whenever an editor was found.
 */
package de.vw.exam.client.design.sd.diagram.header.edit.commands;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

public class CallerMoveCommand extends AbstractTransactionalCommand {
	private final SDSequenceDiagramCTO cto;
	private final int newPosition;
	private final SequenceDiagramEditor editor;
	/**
	 * Captured when the command is built, not when it runs, so a later scroll does not change the
	 * stored width; zero when no sequence diagram editor was found.
	 */
	private final Point scroll;

	/**
	 * @param elementToEdit
	 *            the edit part of the diagram whose caller column is moved
	 * @param newPosition
	 *            the new position of the caller column, relative to the scrolled view
	 */
	public CallerMoveCommand(SDSequenceDiagramCTOEditPart elementToEdit, int newPosition) {
		super(elementToEdit.getEditingDomain(), "Move Caller", null);
		this.cto = SDDiagramUtil.getModelElement(elementToEdit, SDSequenceDiagramCTO.class);
		IDiagramWorkbenchPart wp = SDDiagramUtil.getGMFDiagramEditor(elementToEdit, SequenceDiagramEditor.class);
		// The instanceof test is also false for null, so a missing editor leaves editor null and
		// the scroll at zero.
		if ( wp instanceof SequenceDiagramEditor) {
			this.editor = (SequenceDiagramEditor) wp;
			this.scroll = SDDiagramUtil.getScroll(elementToEdit);
		} else {
			this.editor = null;
			this.scroll = new Point(0,0);
		}
		this.newPosition = newPosition;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor,
			IAdaptable info) throws ExecutionException {
		// A negative position is refused with an error result and the model stays unchanged.
		if ( this.newPosition >= 0 ) {
			// Converts the view-relative position into diagram coordinates, e.g. a drag to 120
			// while scrolled 300 to the right stores 420.
			this.cto.setStepTextWidth(this.newPosition + this.scroll.x);
			SDDiagramUtil.refreshViewer(editor, null);
			return CommandResult.newOKCommandResult();	
		}
		return CommandResult.newErrorCommandResult("Could not Move Caller to specified Position");
	}

	@Override
	protected IStatus doUndo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		// The base class reverts the recorded model change; the refresh comes after it so the
		// figures show the restored width.
		IStatus retVal = super.doUndo(monitor,info);
		SDDiagramUtil.refreshViewer(editor, null);
		return retVal; 
	}

	@Override
	protected IStatus doRedo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		IStatus retVal = super.doRedo(monitor,info);
		SDDiagramUtil.refreshViewer(editor, null);
		return retVal;
	}
	@Override
	protected void didCommit(Transaction transaction) {
		super.didCommit(transaction);
		// Guarded because the editor is null when the constructor found no sequence diagram
		// editor.
		if ( editor != null ) editor.getDiagramEditPart().refresh();
	}
	@Override
	protected void didRedo(Transaction tx) {
		super.didRedo(tx);
		if ( editor != null ) editor.getDiagramEditPart().refresh();
	}
	@Override
	protected void didUndo(Transaction tx) {
		super.didUndo(tx);
		if ( editor != null ) editor.getDiagramEditPart().refresh();
	}

}
