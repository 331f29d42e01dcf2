/*
 * Replaces every occurrence of a search string with a replacement in the text of a list of step
 * edit parts, as one undoable transaction. The text comes from operation call argument values,
 * for-loop variable names and list expressions, and catch and guard conditions. Execution runs in
 * three passes. It first collects the plain-text fragments and the text-aware edit parts to
 * refresh. It then rewrites the matching fragments. Last, it refreshes the collected parts and
 * marks the editor dirty if anything changed. Undo and redo refresh the same collected parts, so
 * the labels show the restored model text.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO2011EditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.sd.SDGuardStepTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

class ReplaceAllTransactionalCommand extends AbstractTransactionalCommand {

	private String text;
	private String replacement;
	private List<ShapeNodeEditPart> stepEditParts;
	/**
	 * Filled during execution and reused by didUndo and didRedo, so undo and redo refresh only the
	 * parts gathered by execution.
	 */
	private List<ITextAwareEditPart> editParts = new ArrayList<ITextAwareEditPart>();

	public ReplaceAllTransactionalCommand(TransactionalEditingDomain transactionalEditingDomain, String label,
			String text, String replacement, List<ShapeNodeEditPart> stepEditParts) {
		// No affected files are passed to the superclass.
		super(transactionalEditingDomain, label, null);
		this.text = text;
		this.replacement = replacement;
		this.stepEditParts = stepEditParts;
	}

	@Override
	protected void didUndo(Transaction tx) {
		super.didUndo(tx);
		for (ITextAwareEditPart ePart : editParts) {
			ePart.refresh();
		}
	}

	@Override
	protected void didRedo(Transaction tx) {
		super.didRedo(tx);
		for (ITextAwareEditPart ePart : editParts) {
			ePart.refresh();
		}
	}

	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		boolean replacedSomething = false;
		// An empty step list returns null instead of a CommandResult, and nothing is touched.
		if (stepEditParts.size() <= 0) {
			return null;
		}
		List<TextFragmentTO> fragments = new ArrayList<TextFragmentTO>();
		Iterator<ShapeNodeEditPart> iterator = stepEditParts.iterator();
		while (iterator.hasNext()) {
			ShapeNodeEditPart stepEditPart = iterator.next();
			// Each step is probed for four model types. The if/else chain gives the order call
			// step, for, catch, guard, so a step matching more than one type is handled only by
			// the first match.
			SDCallStepTO callStepTO = SDDiagramUtil.getModelElement(stepEditPart, SDCallStepTO.class);
			SDForTO forTO = SDDiagramUtil.getModelElement(stepEditPart, SDForTO.class);
			SDCatchTO catchTO = SDDiagramUtil.getModelElement(stepEditPart, SDCatchTO.class);
			SDGuardStepTO guardStep = SDDiagramUtil.getModelElement(stepEditPart, SDGuardStepTO.class);

			if (callStepTO != null) {
				// get EditParts of arguments for refresh function
				SDCallTO call = callStepTO.getCall();
				if (call instanceof SDOperationCallTO) {
					SDOperationCallTO opCall = (SDOperationCallTO) call;
					List<SDArgumentValueTO> argumentValues = opCall.getArgumentValues();
					for (SDArgumentValueTO argValue : argumentValues) {
						if (argValue.getValue() != null) { // a cleared value has no fragments
							fragments.addAll(argValue.getValue().getFragments());
						}
					}
				}
				// The text parts of the argument values sit two levels down: operation call, then
				// argument value, then its text-aware children.
				List<SDOperationCallTOEditPart> opCallEditParts = SDDiagramUtil.getTypedChildEditParts(stepEditPart,
						SDOperationCallTOEditPart.class);
				for (SDOperationCallTOEditPart opCallEditPart : opCallEditParts) {
					List<SDArgumentValueTO2011EditPart> childEP = SDDiagramUtil.getTypedChildEditParts(opCallEditPart,
							SDArgumentValueTO2011EditPart.class);
					for (SDArgumentValueTO2011EditPart ep : childEP) {
						List<ITextAwareEditPart> childEditParts = SDDiagramUtil.getTypedChildEditParts(ep,
								ITextAwareEditPart.class);
						editParts.addAll(childEditParts);
					}
				}
			} else if (forTO != null) {
				// The loop variable name is a plain string, so it is replaced directly on the
				// model rather than in the fragment pass.
				if (forTO.getVarName() != null && forTO.getVarName().contains(text)) {
					forTO.setVarName(forTO.getVarName().replace(text, replacement));
					replacedSomething = true;
				}
				// List expression fragments are queued for the shared fragment pass below.
				fragments.addAll(forTO.getListExpression().getFragments());
				List<ITextAwareEditPart> childEditParts = SDDiagramUtil.getTypedChildEditParts(stepEditPart,
						ITextAwareEditPart.class);
				editParts.addAll(childEditParts);
			} else if (catchTO != null) {
				fragments.addAll(guardStep.getGuardCondition().getFragments());
				List<ITextAwareEditPart> childEditParts = SDDiagramUtil.getTypedChildEditParts(stepEditPart,
						ITextAwareEditPart.class);
				editParts.addAll(childEditParts);
			} else if (guardStep != null) {
				fragments.addAll(guardStep.getGuardCondition().getFragments());
				List<ITextAwareEditPart> childEditParts = SDDiagramUtil.getTypedChildEditParts(stepEditPart,
						ITextAwareEditPart.class);
				editParts.addAll(childEditParts);
			}
		}
		
		for (TextFragmentTO fragment : fragments) {
			// Only plain text fragments are searched; fragments of any other type are left
			// unchanged.
			if (!(fragment instanceof TextPlainTO)) {
				continue;
			}
			TextPlainTO textFragment = (TextPlainTO) fragment;
			if (textFragment.getDisplayText().contains(text)) {
				String newText = textFragment.getDisplayText().replace(text, replacement);
				// A result made only of spaces becomes empty. For example, replacing "x" with " "
				// in "x" yields " ", which is stored as "".
				if (newText.replace(" ", "").equals("")) {
					newText = "";
				}
				textFragment.setDisplayText(newText);
				replacedSomething = true;
			}
		}

		// Every collected part is refreshed, but the editor is marked dirty only if some text was
		// actually replaced.
		for (ITextAwareEditPart ePart : editParts) {
			ePart.refresh();
			if (replacedSomething) {
				SDDiagramUtil.markEditorDirty(ePart);
			}
		}
		// The status is OK even when no occurrence was found.
		IStatus status = new Status(Status.OK, "ReplaceAll", "successful");
		CommandResult result = new CommandResult(status);
		return result;
	}

}
