/*
 * Builds the square-bracketed label of an SDForTO element from its loop variable and list
 * expression, acting as a GMF IParser. getPrintString adapts the element to an EObject and formats
 * it, while getEditString always gives an empty string. getParseCommand checks new text through
 * ExpressionLabelParserUtil and, when the element has an editing domain, returns a transactional
 * command that applies the util's update.
 */
package de.vw.exam.client.design.sd.diagram.generated.parsers;

import de.vw.exam.client.design.sd.diagram.util.ExpressionLabelParserUtil;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.Collections;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.emf.workspace.util.WorkspaceSynchronizer;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.command.UnexecutableCommand;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParserEditStatus;
import org.eclipse.gmf.runtime.common.ui.services.parser.ParserEditStatus;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;

public class SDForTOLabelExpressionLabelParser implements IParser {

	public String getPrintString(IAdaptable element, int flags) {
		return evaluatePrintExpression((EObject) element.getAdapter(EObject.class));
	}

	public boolean isAffectingEvent(Object event, int flags) {
		// Returning true makes any notification re-evaluate the label.
		return true;
	}

	public String getEditString(IAdaptable element, int flags) {
		return evaluateEditExpression((EObject) element.getAdapter(EObject.class));
	}

	public IParserEditStatus isValidEditString(IAdaptable element, String editString) {
		// evaluateValidateExpression always returns TRUE, so every edit string is reported
		// editable here.
		if (Boolean.FALSE.equals(evaluateValidateExpression(editString))) {
			return ParserEditStatus.UNEDITABLE_STATUS;
		}
		return ParserEditStatus.EDITABLE_STATUS;
	}

	public ICommand getParseCommand(IAdaptable element, final String newString, int flags) {
		final EObject target = (EObject) element.getAdapter(EObject.class);
		// Checked before the domain lookup, so rejected text never reaches a transaction.
		if (!validateValues(target, newString)) {
			return UnexecutableCommand.INSTANCE;
		}

		final TransactionalEditingDomain editingDomain = TransactionUtil.getEditingDomain(target);
		if (editingDomain == null) {
			return UnexecutableCommand.INSTANCE;
		}

		// The element's workspace file, when present, is the only affected file; otherwise null is
		// passed.
		final IFile affectedFile = WorkspaceSynchronizer.getFile(target.eResource());
		return new AbstractTransactionalCommand(editingDomain, "Edit ForCondition", affectedFile == null ? null
				: Collections.singletonList(affectedFile)) {

			@Override
      protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
				// The util's IStatus is wrapped as the command result.
				return new CommandResult(updateValues(target, newString));
			}
		};
	}

	public IContentAssistProcessor getCompletionProcessor(IAdaptable element) {
		return ExpressionLabelParserUtil.getCompletionProcessor(element);
	}

	private boolean validateValues(EObject target, String newString) {
		return ExpressionLabelParserUtil.validateValues(target, newString);
	}

	private IStatus updateValues(EObject target, String newString) throws ExecutionException {
		return ExpressionLabelParserUtil.updateValues(target, newString);
	}

	private String evaluatePrintExpression(EObject self) {
	  StringBuilder retValBuilder = new StringBuilder("[");
		// Any other element, including a null adapter, prints as "[]".
		if (self instanceof SDForTO) {
      SDForTO target = (SDForTO) self;
			// check for databaseText with newlines
			String displayText = NameUtil.getDatabaseText(target.getListExpression());
			// The separator depends on the text: with varName i and list text "a", newline, "b",
			// the label is "[i=a;b]", while a single-line text "xs" gives "[i;xs]"; newlines
			// inside the text always become semicolons.
			String separator = (displayText.contains(String.valueOf('\n')))
					?"="
					:";";
			retValBuilder.append(target.getVarName()).append(separator);
			retValBuilder.append(displayText.replace('\n', ';'));
		}
		retValBuilder.append("]");
    return retValBuilder.toString();
	}

	
  /**
   * Returns an empty string for every element, so the inline editor opens blank whatever the loop
   * currently holds.
   */
  private String evaluateEditExpression(EObject self)
  {
    return "";
  }

  /**
   * Ignores the text and returns TRUE, so isValidEditString never reports a string as uneditable.
   */
  private Boolean evaluateValidateExpression(String self) {
		return Boolean.TRUE;
	}
}
