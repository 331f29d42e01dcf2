/*
 * Moves a lifeline inside an undoable GMF transaction. Executing sets the lifeline's x position
 * and moves it to the given index in the diagram's lifeline list, then refreshes the viewer. Undo
 * and redo rely on the base class to replay the recorded change and refresh afterwards.
 */
package de.vw.exam.client.design.sd.diagram.header.edit.commands;

import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.header.edit.part.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

public class LifelineMoveCommand extends AbstractTransactionalCommand {
	private final SDLifelineTO lifeline;
	private final int newPosition;
	private final int newIndex;
	private final SequenceDiagramEditor editor;

	public LifelineMoveCommand(SDLifelineTOEditPart elementToEdit, int newPosition, int newIndex) {
		super(elementToEdit.getEditingDomain(), "Move Lifeline", null);
		this.lifeline = SDDiagramUtil.getModelElement(elementToEdit, SDLifelineTO.class);
		IDiagramWorkbenchPart wp = SDDiagramUtil.getGMFDiagramEditor(elementToEdit, SequenceDiagramEditor.class);
		// The editor stays null when the resolved part is not a sequence diagram editor.
		if ( wp instanceof SequenceDiagramEditor) {
			this.editor = (SequenceDiagramEditor) wp;
		} else {
			this.editor = null;
		}
		this.newPosition = newPosition;
		this.newIndex = newIndex;
	}
	
	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor,
			IAdaptable info) throws ExecutionException {
		// The position and the list order change in the same transaction, so one undo restores
		// both of them.
		this.lifeline.setXPos(newPosition);
		// The index decides the lifeline's order among its siblings, separate from the pixel
		// position set just before.
		this.lifeline.getDiagram().getLifelines().move(this.newIndex, this.lifeline);
		SDDiagramUtil.refreshViewer(editor,null);
		return CommandResult.newOKCommandResult();
	}

	@Override
	protected IStatus doUndo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		// The refresh follows the base undo so the viewer shows the restored position and order.
		IStatus retVal = super.doUndo(monitor,info);
		SDDiagramUtil.refreshViewer(editor,null);
		return retVal; 
	}

	@Override
	protected IStatus doRedo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		IStatus retVal = super.doRedo(monitor,info);
		SDDiagramUtil.refreshViewer(editor,null);
		return retVal;
	}

}
