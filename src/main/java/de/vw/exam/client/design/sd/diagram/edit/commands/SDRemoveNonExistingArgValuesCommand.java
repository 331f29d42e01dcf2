/*
 * Repairs a sequence diagram model inside a transaction on the given editing domain. It goes
 * through every step and, for each operation call step, drops argument values whose argument is
 * null. If any step changed, it returns a warning naming the line numbers of those steps and asks
 * the user to save or discard. Otherwise it returns OK.
 */
package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

public class SDRemoveNonExistingArgValuesCommand  extends AbstractTransactionalCommand {

	private SDSequenceDiagramCTO model;

	public SDRemoveNonExistingArgValuesCommand(TransactionalEditingDomain domain, SDSequenceDiagramCTO model) {
		super(domain, "AutoFixRemovedArgumentsCommand", null);
		this.model = model;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// Every step of the diagram is visited; only call steps are checked.
		EList<SDStepTO> allSteps = model.getAllSteps();
		
		List<String> result = new ArrayList<>();
		for (SDStepTO sdStepTO : allSteps) {
			if (sdStepTO instanceof SDCallStepTO) {
				boolean changed = checkCallStep((SDCallStepTO) sdStepTO);
				if (changed) {
					result.add(sdStepTO.getLineNumber().toString());
				}
			}
		}
		
		if (!result.isEmpty()) {
			// The model has already been changed when this warning is returned, and the result
			// carries no return value.
			return CommandResult.newWarningCommandResult(
					new StringBuilder("Arguments of Operations are missing in the EXAM model (probably they were deleted), ")
					.append("but the corresponding Operation Calls in the SequenceDiagram still had values for these Arguments. ")
					.append("The invalid Argument values are now removed.\n\n")
					.append("The following lines in the SequenceDiagram were adopted: \n")
					.append(StringUtil.concat(result)).append("\n\n")
					.append("Either save the modified SequenceDiagram to accept the changes or close the editor without saving in order to discard the changes.")
					.toString(), null);
		} else {
			return CommandResult.newOKCommandResult();
		}
	}

	/**
	 * Returns true if at least one value was removed. A step whose call is null or is not an
	 * operation call is left unchanged.
	 */
	private static boolean checkCallStep(SDCallStepTO callStep) {
		boolean changedSomething = false;
		
		SDCallTO call = callStep.getCall();
		if (call instanceof SDOperationCallTO) {
			SDOperationCallTO opCall = (SDOperationCallTO) call;
			EList<SDArgumentValueTO> argValues = opCall.getArgumentValues();
			// The values are removed through the iterator so the list can be changed while it is
			// being walked.
			Iterator<SDArgumentValueTO> it = argValues.iterator();
			while (it.hasNext()) {
				SDArgumentValueTO argValue = (SDArgumentValueTO) it.next();
				if (argValue.getArgument() == null) {
					it.remove();
					changedSomething = true;
				}
			}
		}
		
		return changedSomething;
	}

}
