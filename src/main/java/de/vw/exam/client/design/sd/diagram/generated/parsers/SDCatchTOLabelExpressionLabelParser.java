/*
 * Renders and edits the guard-condition label of an SDCatchTO element as a GMF IParser. For
 * printing, the element is adapted to an EObject, and its guard condition's display text is
 * wrapped in square brackets with newlines flattened; for editing, the raw text is returned. Edits
 * go through getParseCommand, which checks the new text with ExpressionLabelParserUtil and then
 * wraps the util's update in a transactional command on the element's editing domain, so the model
 * change runs inside an EMF transaction.
 */
package de.vw.exam.client.design.sd.diagram.generated.parsers;

import de.vw.exam.client.design.sd.diagram.util.ExpressionLabelParserUtil;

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

public class SDCatchTOLabelExpressionLabelParser implements IParser {

	public String getPrintString(IAdaptable element, int flags) {
		return evaluatePrintExpression((EObject) element.getAdapter(EObject.class));
	}

	public boolean isAffectingEvent(Object event, int flags) {
		// Every event counts as affecting, so the label is re-evaluated on any notification, not
		// only on guard-condition changes.
		return true;
	}

	public String getEditString(IAdaptable element, int flags) {
		return evaluateEditExpression((EObject) element.getAdapter(EObject.class));
	}

	public IParserEditStatus isValidEditString(IAdaptable element, String editString) {
		// evaluateValidateExpression always yields TRUE, so this branch is never taken and every
		// edit string is reported editable; the real check happens in getParseCommand.
		if (Boolean.FALSE.equals(evaluateValidateExpression(editString))) {
			return ParserEditStatus.UNEDITABLE_STATUS;
		}
		return ParserEditStatus.EDITABLE_STATUS;
	}

	public ICommand getParseCommand(IAdaptable element, final String newString, int flags) {
		final EObject target = (EObject) element.getAdapter(EObject.class);
		// Validation runs before the editing-domain lookup, so rejected text yields an
		// unexecutable command without touching the model.
		if (!validateValues(target, newString)) {
			return UnexecutableCommand.INSTANCE;
		}

		final TransactionalEditingDomain editingDomain = TransactionUtil.getEditingDomain(target);
		// Without a transactional editing domain the change cannot run inside a transaction, so
		// the edit is refused.
		if (editingDomain == null) {
			return UnexecutableCommand.INSTANCE;
		}

		// The workspace file holding the element's resource, if any, becomes the command's single
		// affected file; a resource with no workspace file gives a null list.
		final IFile affectedFile = WorkspaceSynchronizer.getFile(target.eResource());
		return new AbstractTransactionalCommand(editingDomain, "Edit CatchCondition", affectedFile == null ? null
				: Collections.singletonList(affectedFile)) {

			@Override
      protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
				// The IStatus returned by the util becomes the command result; an
				// ExecutionException from it propagates out of the command.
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
    // Brackets are added before newlines are replaced: display text "x > 0", a newline, then "y"
    // prints as "[x > 0 y]".
    StringBuilder retVal = new StringBuilder("[");
		// A null adapter or any element other than an SDCatchTO fails this test, leaving the label
		// "[]".
		if (self instanceof de.vw.exam.shared.ws1.sd.SDCatchTO) {
			de.vw.exam.shared.ws1.sd.SDCatchTO catchTO = (de.vw.exam.shared.ws1.sd.SDCatchTO) self;
			de.vw.exam.shared.ws1.types.ExamExpressionTO guardCondition = catchTO.getGuardCondition();
			if ( guardCondition != null && guardCondition.getDisplayText()!=null ) {
			  retVal.append(guardCondition.getDisplayText());
			}
		}
    retVal.append("]");
    // prevent linefeeds in the display text from breaking the label
		return retVal.toString().replaceAll("\n", " ");
	}

	private String evaluateEditExpression(EObject self) {
    // The edit text keeps newlines and has no brackets; "" only when the element is no SDCatchTO
    // or has no guard condition or no display text.
    if (self instanceof de.vw.exam.shared.ws1.sd.SDCatchTO) {
      de.vw.exam.shared.ws1.sd.SDCatchTO catchTO = (de.vw.exam.shared.ws1.sd.SDCatchTO) self;
      de.vw.exam.shared.ws1.types.ExamExpressionTO guardCondition = catchTO.getGuardCondition();
      if (guardCondition != null && guardCondition.getDisplayText() != null) {
        return guardCondition.getDisplayText();
      }
    }
	  return "";
	}

	/**
	 * Ignores its argument and returns TRUE, which is why isValidEditString accepts any text.
	 */
	private Boolean evaluateValidateExpression(String self) {
		return Boolean.TRUE;
	}
}
