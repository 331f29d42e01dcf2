/*
 * Shows an SDWhileTO's guard condition as a square-bracketed label and supplies the same text,
 * without brackets, for in-place editing, acting as a GMF IParser. NameUtil.getDatabaseText
 * applied to the guard condition is the single source for both the print and edit texts. A null
 * result, or an element of another type, gives "[]" when printing and "" when editing.
 * getParseCommand checks new text with ExpressionLabelParserUtil and returns a transactional
 * command on the element's editing domain that applies the util's update.
 */
package de.vw.exam.client.design.sd.diagram.generated.parsers;

import de.vw.exam.client.design.sd.diagram.util.ExpressionLabelParserUtil;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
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

public class SDWhileTOLabelExpressionLabelParser implements IParser {

	public String getPrintString(IAdaptable element, int flags) {
		return evaluatePrintExpression((EObject) element.getAdapter(EObject.class));
	}

	public boolean isAffectingEvent(Object event, int flags) {
		// Returning true means the label is recomputed on every notification.
		return true;
	}

	public String getEditString(IAdaptable element, int flags) {
		return evaluateEditExpression((EObject) element.getAdapter(EObject.class));
	}

	public IParserEditStatus isValidEditString(IAdaptable element, String editString) {
		// Because evaluateValidateExpression always returns TRUE, this always reports the string
		// editable.
		if (Boolean.FALSE.equals(evaluateValidateExpression(editString))) {
			return ParserEditStatus.UNEDITABLE_STATUS;
		}
		return ParserEditStatus.EDITABLE_STATUS;
	}

	public ICommand getParseCommand(IAdaptable element, final String newString, int flags) {
		final EObject target = (EObject) element.getAdapter(EObject.class);
		// Validation precedes the domain lookup, so rejected text never opens a transaction.
		if (!validateValues(target, newString)) {
			return UnexecutableCommand.INSTANCE;
		}

		final TransactionalEditingDomain editingDomain = TransactionUtil.getEditingDomain(target);
		// Without a transactional editing domain no command can modify the element, so an
		// unexecutable one is returned.
		if (editingDomain == null) {
			return UnexecutableCommand.INSTANCE;
		}

		// The element's workspace file, when present, is the single affected file; a resource
		// without one passes null.
		final IFile affectedFile = WorkspaceSynchronizer.getFile(target.eResource());
		return new AbstractTransactionalCommand(editingDomain, "Edit WhileCondition", affectedFile == null ? null
				: Collections.singletonList(affectedFile)) {

			@Override
      protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
				// The util's IStatus is returned as the command result; an ExecutionException
				// propagates.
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
		StringBuilder retVal = new StringBuilder("[");
		// Stays "" unless the element is an SDWhileTO; the null check keeps StringBuilder.append
		// from writing the word "null" into the label.
		String databaseText = "";
		if (self instanceof de.vw.exam.shared.ws1.sd.SDWhileTO) {
			de.vw.exam.shared.ws1.sd.SDWhileTO whileTO = (de.vw.exam.shared.ws1.sd.SDWhileTO) self;
			ExamExpressionTO guardCondition = whileTO.getGuardCondition();
			databaseText = NameUtil.getDatabaseText(guardCondition);
			// Any newlines in the text stay in the label as they are.
			if ( databaseText!=null)
			  retVal.append(databaseText);
		}
    retVal.append("]");
    return retVal.toString();
	}

  private String evaluateEditExpression(EObject self) {
    if (self instanceof de.vw.exam.shared.ws1.sd.SDWhileTO) {
      de.vw.exam.shared.ws1.sd.SDWhileTO whileTO = (de.vw.exam.shared.ws1.sd.SDWhileTO) self;
      ExamExpressionTO guardCondition = whileTO.getGuardCondition();
      String databaseText = NameUtil.getDatabaseText(guardCondition);
      // Null from NameUtil falls through to "", so the editor never receives null.
      if ( databaseText!=null)
        return databaseText;
    }
    return "";
  }

	/**
	 * Ignores the text and returns TRUE, so this stage accepts every edit string.
	 */
	private Boolean evaluateValidateExpression(String self) {
		return Boolean.TRUE;
	}
}
