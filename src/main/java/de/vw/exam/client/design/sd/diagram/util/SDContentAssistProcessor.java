package de.vw.exam.client.design.sd.diagram.util;

import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.shared.common.python.PythonParsingException;
import de.vw.exam.shared.common.python.PythonUtil;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.sd.SDGuardStepTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;

import java.util.ArrayList;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ContextInformationValidator;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;

/**
 * Implementation of the content assistance for the label editors in the SD diagram.
 */
public class SDContentAssistProcessor implements IContentAssistProcessor {

	/**
	 * The step whose properties are edited.
	 */
	private final SDStepTO step;

	/**
	 * The context info validator.
	 */
	private final IContextInformationValidator contextInfoValidator;

	/**
	 * The current variables, which are available.
	 */
	private final ArrayList<String> variables;

	/**
	 * The last error message.
	 */
	private String lastError = null;

	/**
	 * Creates a new content assist processor.
	 *
	 * @param step the step which will be edited.
	 */
	public SDContentAssistProcessor(final SDStepTO step) {
		this.step = step;

		this.variables = new ArrayList<>();
		this.contextInfoValidator = new ContextInformationValidator(this);
	}

	/**
	 * Extracts all variables set in the given expression.<br>
	 * If this is {@link ExamExpressionTO} is null, nothing will be returned.
	 * @return all variables set in this expression - is never null.
	 */
	public static ArrayList<String> parseExpressionVariables(final ExamExpressionTO expression) {
		// On a parse error the error is logged and this expression contributes no variables; the
		// list is never null.
		final ArrayList<String> retVal = new ArrayList<>();
		if (expression != null) {
			final String displayText = expression.getDisplayText();

			try {
				retVal.addAll(PythonUtil.getLocalVariables(displayText));
			} catch (final PythonParsingException e) {
				SequenceDiagramEditorPlugin.getInstance().logError("Error while parsing Expression", e);
			}
		}
		return retVal;
	}

	/**
	 * Updates the list of available variables. This will be done by
	 * parsing all steps in the step-list for:<br>
	 * - loop steps the associated loop variable<br>
	 * - call steps all argument values<br>
	 * - guard steps the guard condition<br><br>
	 *
	 * Will do nothing if no step is set.
	 */
	private void updateVariables() {
		// Cleared first so that each proposal request rebuilds the list from the current diagram.
		variables.clear();
		if (this.step == null) {
			return;
		}
		// Get all steps.
		final EList<SDStepTO> steps = this.step.getDiagram().getAllSteps();
		// Parse all steps for variable definitions.
		for (final SDStepTO tmpStep : steps) {
			// A loop step contributes only its loop variable, not variables used in its list
			// expression.
			if (tmpStep instanceof SDForTO) {
				final SDForTO forStep = (SDForTO) tmpStep;
				final String varName = forStep.getVarName();
				if (varName != null) {
					variables.add(varName);
				}
				continue;
			}
			// Collect the variables set in call arguments.
			if (tmpStep instanceof SDCallStepTO) {
				final SDCallStepTO callStep = (SDCallStepTO) tmpStep;
				// Only operation calls contribute; other kinds of call are skipped.
				if (callStep.getCall() instanceof SDOperationCallTO) {
					final SDOperationCallTO call = (SDOperationCallTO) callStep.getCall();
					final EList<SDArgumentValueTO> argValues = call.getArgumentValues();
					for (final SDArgumentValueTO argVal : argValues) {
						// Duplicates are kept, so a name defined in two places is proposed twice.
						variables.addAll(parseExpressionVariables(argVal.getValue()));
					}
				}
				continue;
			}
			if (tmpStep instanceof SDGuardStepTO) {
				variables.addAll(parseExpressionVariables(((SDGuardStepTO) tmpStep).getGuardCondition()));
			}
		}
	}

	@Override
	public ICompletionProposal[] computeCompletionProposals(final ITextViewer viewer, final int offset) {
		// Update the current list of variables.
		this.updateVariables();

		final ArrayList<ICompletionProposal> retVal = new ArrayList<>();
		// Add all variables to the completion proposals.
		for (final String variable : this.variables) {
			// Inserts the name at the cursor without replacing any text and places the cursor
			// after it.
			retVal.add(new CompletionProposal(variable, offset, 0, variable.length()));
		}

		// Returns null rather than an empty array when no variables are found.
		if (retVal.size() > 0) {
			return retVal.toArray(new ICompletionProposal[0]);
		}
		return null;
	}

	@Override
	public IContextInformation[] computeContextInformation(final ITextViewer viewer, final int offset) {
		// This is the only place lastError is set, and nothing clears it, so getErrorMessage keeps
		// returning it after the first context request.
		this.lastError = "No Context Information available";
		return null;
	}

	@Override
	public char[] getCompletionProposalAutoActivationCharacters() {
		// No auto-activation characters, so proposals appear only when requested explicitly.
		return null;
	}

	@Override
	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	@Override
	public String getErrorMessage() {
		return this.lastError;
	}

	@Override
	public IContextInformationValidator getContextInformationValidator() {
		return this.contextInfoValidator;
	}

}
