package de.vw.exam.client.design.sd.diagram.generated.parsers;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.layout.SDStepLayoutUtil;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.util.ExpressionLabelParserUtil;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ecore.data.ExamProxy;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.sd.SDArgumentTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.rmi.RemoteException;
import java.util.Collections;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.emf.workspace.util.WorkspaceSynchronizer;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.command.UnexecutableCommand;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParserEditStatus;
import org.eclipse.gmf.runtime.common.ui.services.parser.ParserEditStatus;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;

/**
* @generated
*/
public class SDArgumentValueTOLabelExpressionLabelParser implements IParser {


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
        return ParserEditStatus.EDITABLE_STATUS;
    }

    /**
    * @see org.eclipse.gmf.runtime.common.ui.services.parser.IParser#getParseCommand(org.eclipse.core.runtime.IAdaptable, java.lang.String, int)
    * @generated
    */
    public ICommand getParseCommand(IAdaptable element, final String newString, int flags) {
        final EObject target = (EObject)element.getAdapter(EObject.class);
        final View view = (View)element.getAdapter(View.class);
        if (!validateValues(target, newString)) {
            return UnexecutableCommand.INSTANCE;
        }
        final TransactionalEditingDomain editingDomain = TransactionUtil.getEditingDomain(target);
        if (editingDomain == null) {
            return UnexecutableCommand.INSTANCE;
        }
        
        IFile affectedFile = WorkspaceSynchronizer.getFile(target.eResource());
        return new AbstractTransactionalCommand(editingDomain, "Edit ArgumentValues", affectedFile == null ? null : Collections.singletonList(affectedFile)) {
            protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
                return new CommandResult(updateValues(target, newString));
            }
            
            protected IStatus doUndo(IProgressMonitor monitor,
                    IAdaptable info) throws ExecutionException {
                IStatus doUndo = super.doUndo(monitor, info);
                refreshView(info);
                return doUndo;
            };

            protected IStatus doRedo(IProgressMonitor monitor,
                    IAdaptable info) throws ExecutionException {
                IStatus doRedo = super.doRedo(monitor, info);
                refreshView(info);
                return doRedo;
            };
            
            void refreshView(IAdaptable info) {
                SequenceDiagramEditor editor = (SequenceDiagramEditor)info.getAdapter(SequenceDiagramEditor.class);
                IDiagramGraphicalViewer diagramGraphicalViewer = editor.getDiagramGraphicalViewer();
                EditPart part = (EditPart)diagramGraphicalViewer.getEditPartRegistry().get(view.eContainer());
                if (part == null) {
                    part = editor.getDiagramEditPart();
                }
                SDStepLayoutUtil.relayoutDiagram((GraphicalEditPart)part);
                SDDiagramUtil.refreshViewer(editor, null);            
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
		
if (self instanceof SDArgumentValueTO) {
SDArgumentValueTO argumentValue = (SDArgumentValueTO)self;
SDArgumentTO argument = argumentValue.getArgument();
if (argument == null) {
    if (argumentValue.getValue() != null) {
        return NameUtil.getDatabaseText(argumentValue.getValue());
    }
    return "<UNKNOWN>";
}
    
EList<SDArgumentTO> siblings = argument.getOperation().getArguments();
int lastIndex = siblings.size() - 1;
for (SDArgumentTO sibling : siblings) {
    if (sibling != null && sibling.getName() == null) {
        lastIndex--;
    }
}

int index = siblings.indexOf(argumentValue.getArgument());

StringBuilder displayTextBuilder = new StringBuilder("");
ExamExpressionTO value = argumentValue.getValue();
if (value != null) {
    String txt = NameUtil.getDatabaseText(value);
    if (txt != null) {
        displayTextBuilder.append(txt);
    }
}
if (displayTextBuilder.length() == 0) {
    NameTO nameTO = argument.getName();
    displayTextBuilder.append(EnumPresentation.getLabel(argument.getPyType())).append(" "); 
    displayTextBuilder.append(nameTO != null ? nameTO.getDisplayText() : "ARG");
    displayTextBuilder.append(nameTO == null ? Integer.toString(index) : ""); //argument name is expected
    displayTextBuilder.append("[").append(EnumPresentation.getLabel(argument.getMechanism())).append("]"); 
    displayTextBuilder.append(" = ");
    String defaultValue = argument.getDefaultValue();
    if (PythonType.ENUM == argument.getPyType()) {
        try {
            defaultValue = "";
            String defaultLiteralId = argument.getDefaultLiteralId();
            if (!"".equals(defaultLiteralId)) {
                BrowserElementTO literal = ExamServerRepo.INSTANCE.srv().modeler().findById(defaultLiteralId);
                ExamProxy.setProxyURI(literal);
                NameTO literalName = (literal != null) ? literal.getName() : null;
                defaultValue = (literalName != null) ? literalName.getDisplayText() : "";
            } 
        } catch (RemoteException | ExamException e) {
            SequenceDiagramEditorPlugin.getInstance().logError("Error while receiving Enum Literal", e);
        }
    }
    if (defaultValue != null && !defaultValue.isEmpty()) {
        displayTextBuilder.append(defaultValue);
    } else {
        displayTextBuilder.append("''");
    }
}
if (index < lastIndex) {
    displayTextBuilder.append(", ");
}
return displayTextBuilder.toString();
}	
		
		
		return "<UNKNOWN>";
	}

	/**
	 * Computes the listed label expression for edit view. 
	 *
	 * @generated
	 */	
	private String evaluateEditExpression(EObject self) {
		
if (self instanceof SDArgumentValueTO) {
SDArgumentValueTO argumentValue = (SDArgumentValueTO)self;
SDArgumentTO argument = argumentValue.getArgument();
if (argument == null) {
    return "";
}
ExamExpressionTO value = argumentValue.getValue();
if (value != null) {
	return NameUtil.getDatabaseText(value);
}	
String defaultValue = argument.getDefaultValue();
if (defaultValue != null) {
    return defaultValue;
}
}


		return "";
	}
	
}
