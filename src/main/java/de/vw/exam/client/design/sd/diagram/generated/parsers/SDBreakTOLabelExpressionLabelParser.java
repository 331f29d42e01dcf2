package de.vw.exam.client.design.sd.diagram.generated.parsers;

import de.vw.exam.client.design.sd.diagram.util.ExpressionLabelParserUtil;
import de.vw.exam.shared.ws1.sd.SDBreakTO;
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

/**
* @generated
*/
public class SDBreakTOLabelExpressionLabelParser implements IParser {


    /**
    * @see org.eclipse.gmf.runtime.common.ui.services.parser.IParser#getPrintString(org.eclipse.core.runtime.IAdaptable, int)
    * @generated 
    */
    public String getPrintString(IAdaptable element, int flags) {
        return evaluatePrintExpression((EObject)element.getAdapter(EObject.class));
    }

    /**
    * @see org.eclipse.gmf.runtime.common.ui.services.parser.IParser#isAffectingEvent(java.lang.Object, int)
    * @generated 
    */
    public boolean isAffectingEvent(Object event, int flags) {
        return true;
    }

    /**
    * @see org.eclipse.gmf.runtime.common.ui.services.parser.IParser#getEditString(org.eclipse.core.runtime.IAdaptable, int)
    * @generated 
    */
    public String getEditString(IAdaptable element, int flags) {
        return evaluateEditExpression((EObject)element.getAdapter(EObject.class));
    }

    /**
    * @see org.eclipse.gmf.runtime.common.ui.services.parser.IParser#isValidEditString(org.eclipse.core.runtime.IAdaptable, java.lang.String)
    * @generated
    */
    public IParserEditStatus isValidEditString(IAdaptable element, String editString) {        
        if (Boolean.FALSE.equals(evaluateValidateExpression(editString))) {
            return ParserEditStatus.UNEDITABLE_STATUS;
        }
        return ParserEditStatus.EDITABLE_STATUS;        
    }

    /**
    * @see org.eclipse.gmf.runtime.common.ui.services.parser.IParser#getParseCommand(org.eclipse.core.runtime.IAdaptable, java.lang.String, int)
    * @generated
    */
    public ICommand getParseCommand(IAdaptable element, final String newString, int flags) {
        final EObject target = (EObject)element.getAdapter(EObject.class);
        if (!validateValues(target, newString)) {
            return UnexecutableCommand.INSTANCE;
        }
        final TransactionalEditingDomain editingDomain = TransactionUtil.getEditingDomain(target);
        if (editingDomain == null) {
            return UnexecutableCommand.INSTANCE;
        }
    
        IFile affectedFile = WorkspaceSynchronizer.getFile(target.eResource());
        return new AbstractTransactionalCommand(editingDomain, "Edit BreakCondition", affectedFile == null ? null : Collections.singletonList(affectedFile)) {        
            protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
                return new CommandResult(updateValues(target, newString));
            }
        };
    }

    /**
    * @see org.eclipse.gmf.runtime.common.ui.services.parser.IParser#getCompletionProcessor(org.eclipse.core.runtime.IAdaptable)
    * @generated
    */
    public IContentAssistProcessor getCompletionProcessor(IAdaptable element) {
        return ExpressionLabelParserUtil.getCompletionProcessor(element);
    }

    /**
    * See ExpressionLabelParserUtil.validateValues()
    */
    private boolean validateValues(EObject target, String editString) {
        return ExpressionLabelParserUtil.validateValues(target, editString);
    }

    /**
    * See ExpressionLabelParserUtil.updateValues
    */
    private IStatus updateValues(EObject target, String editString) throws ExecutionException {
        return ExpressionLabelParserUtil.updateValues(target, editString);
    }
    
    
    
	
	/**
	 * Computes the listed label expression for print view. 
	 *
	 * @generated
	 */
	private String evaluatePrintExpression(EObject self) {
		StringBuilder retVal = new StringBuilder("[");
		
if (self instanceof SDBreakTO) {
SDBreakTO breakTO = (SDBreakTO)self;
ExamExpressionTO guardCondition = breakTO.getGuardCondition();
String databaseText = NameUtil.getDatabaseText(guardCondition);
if (databaseText != null) {
	retVal.append(databaseText);
}
}	
		
		
		retVal.append("]");
		return retVal.toString();
	}

	/**
	 * Computes the listed label expression for edit view. 
	 *
	 * @generated
	 */	
	private String evaluateEditExpression(EObject self) {
		
if (self instanceof SDBreakTO) {
SDBreakTO breakTO = (SDBreakTO)self;
ExamExpressionTO guardCondition = breakTO.getGuardCondition();
String databaseText = NameUtil.getDatabaseText(guardCondition);
if (databaseText != null) {
	return databaseText;
}
}


		return "";
	}

	/**
	 * Validates the label expression; every expression is accepted. 
	 *
	 * @generated
	 */	
	private Boolean evaluateValidateExpression(String editString) {
		return Boolean.TRUE;
	}
	
}
