package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.sd.diagram.edit.commands.AddReferenceCommand;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramDocumentProvider;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.sd.SDReturnTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.TextUtilities;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.edit.policies.labels.IRefreshableFeedbackEditPolicy;

/**
 * This GMF EditPart allows the label for SDReturnTO to be edited in-place
 */
public class SDReturnTO4004LabelEditPart extends de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTO4004LabelEditPart implements IDeactivateableDirectEdit {
	
	/**
	 * Contains the index of the last character in the direct editor where the text was selected
	 * before user input left focus of the editor
	 */
	private int lastSelectionIndex = -1;
	
	public SDReturnTO4004LabelEditPart(View view) {
		super(view);
	}
	
	/**
	 * When performing the base direct edit functions, this method also performs
	 * operations pertaining to the text search box
	 */
	@Override
	protected void performBaseDirectEditRequest(Request request) {
		// The base direct edit runs first, and the search text is then selected in the manager it
		// left.
		super.performBaseDirectEditRequest(request);
		
		SDReturnTO sdReturnTO = SDDiagramUtil.getModelElement(this, SDReturnTO.class);
		// With no model element, an empty text is searched.
		String textContent = "";
		if (sdReturnTO != null) {
			textContent = sdReturnTO.getGuardCondition().getDisplayText();
		}
		// The "SUBSTRING" entry may be absent from the extended data. A lastSelectionIndex of -1
		// means no remembered position.
		SDEditPartUtilities.selectSearchText(getManager(), textContent, request.getExtendedData().get("SUBSTRING"), lastSelectionIndex);
	}
	
	/**
	 * Provides the ability to deselect the highlighted text when the direct edit
	 * is about to be disposed 
	 */
	public void deactivateDirectEdit() {
		SDEditPartUtilities.deactivateDirectEdit(getManager());
        setManager(null);
	}
	
	/**
	 * Returns the last remembered selection index of the direct edit text box.
	 * @return	the current selection index of the direct edit text box, or the last
	 * 			remembered one if there is none
	 */
	public int getLastSelectionIndex() {
		int selectionIndex = SDEditPartUtilities.getSelectionIndex(getManager());
		// -1 means the editor reports no selection, so the remembered index is kept. Example:
		// remembered 5, editor reports -1, returns 5; editor reports 3, stores and returns 3.
		lastSelectionIndex = (-1 != selectionIndex) ? selectionIndex : lastSelectionIndex;
		return lastSelectionIndex;
	}
	
	/**
	 * Sets the last known selection index of the direct edit text box
	 * to an indeterminate value
	 */
	public void resetLastSelectionIndex() {
		// -1 marks the index as unknown until a real selection is read again.
		lastSelectionIndex = -1;
	}
	
	/**
	 * Extended to allow free text (or mixed free text and references) to replace
	 * a guard condition expression
	 */
	protected void setLabelTextHelper(IFigure figure, String text) {
		if (figure instanceof TypedIdLabel) {
			TypedIdLabel label = (TypedIdLabel) figure;
			
			// Requires that this part resolves to an SDReturnTO with a guard condition, otherwise
			// a NullPointerException follows.
			SDReturnTO modelElement = SDDiagramUtil.getModelElement(this, SDReturnTO.class);
			ExpandedReferencingStringTO guardCondition = modelElement.getGuardCondition();
			// convert the DB string to a ref string using the fragments of the guard condition
			ExpandedReferencingStringTO refString = TypedIdUtil.convertDbTextToRefString(text, guardCondition.getFragments());
			// Offset 0 means the segments start at the first character of the display text.
			List<TextSegment> segments = TypedIdUtil.convertDisplayTextToSegments(refString, 0);
			label.setText(refString.getDisplayText(), segments);
		}
		else {
			super.setLabelTextHelper(figure, text);
		}
	}
	
	// Direct editing of target labels
	@Override
	protected void performReferenceDirectEdit(Point location, ArrayList<String> ids, String type) {
		// calculate text till the mouse point - will be used to calculate the new location
		TypedIdLabel parameterFigure = (TypedIdLabel) getFigure();
		// Gives the pixel width from the text start to the mouse. Example: mouse x 150, label x
		// 100, icon gap 3 gives 150 - 100 - 3 - 1 = 46 px. textSize is then the number of
		// characters that fit in that width and serves as the insert position.
		int labelSize = location.x - parameterFigure.getBounds().x - parameterFigure.getIconTextGap() - 1; // adjust with -1 to remove offset
		String labelText = getEditText();
		int textSize = TextUtilities.INSTANCE.getLargestSubstringConfinedTo(labelText, parameterFigure.getFont(), labelSize);

		// this gets the expression only
		SDReturnTO valueTO = SDDiagramUtil.getModelElement(this, SDReturnTO.class);
		// The current expression is rebuilt from the edit text and the guard condition's
		// fragments.
		ExamExpressionTO value = TypedIdUtil.convertToExamExpressionTO(TypedIdUtil.convertDbTextToRefString(labelText, valueTO.getGuardCondition().getFragments()));
				
	    // get modeler
		List<ModelElementTO> allSelected = new ArrayList<ModelElementTO>();
		// A failed lookup is only logged; allSelected then stays empty and the insertion goes on
		// without elements.
		try {
			allSelected.addAll(ExamServerRepo.INSTANCE.srv().modeler().findById(ids));
		} catch (RemoteException | ExamException e) {
			SequenceDiagramEditorPlugin.getInstance().logError("Error during Shortname DND", e);
		}
				
		// if the type belongs to a operation call, add operation link
        // to the direct edit target
        ExamExpressionTO newExpression = null;
        // The drop type picks the insertion style. "Operation" inserts operation call links, event
        // and variable mappings insert links quoted with a single quote, and anything else inserts
        // plain links.
        if ("Operation".equals(type)) {
        	newExpression = TypedIdUtil.insertOperationCallLinksInExpression(textSize, value, allSelected);
        }
        else if ("EventMapping".equals(type) || "VariableMapping".equals(type)) {
        	newExpression = TypedIdUtil.insertQuotedLinksInExpression(textSize, value, allSelected, "'");
        }
        else {
        	newExpression = TypedIdUtil.insertPlainLinksInExpression(textSize, value, allSelected);
        }
		
        // add references
        TransactionalEditingDomain editingDomain = TransactionUtil.getEditingDomain(valueTO);
		// The command receives both the current and the new expression, and it runs through the
		// diagram's command execution.
		SDDiagramUtil.executeCommand(this, new AddReferenceCommand(editingDomain, valueTO, value, newExpression));
		// now update the label content - change is immediate
		if (value != null) {
			setLabelText(value);
		}
		else {
			setLabelText(newExpression);
		}
		
        // mark document as dirty
        SequenceDiagramDocumentProvider.INSTANCE.changed(valueTO.getGuardCondition());

        // refresh, including children
        refresh();
	}
	
	/**
     * Sets the label text.
     * @param text The expression to be set
     */
    public void setLabelText(ExamExpressionTO text) {
        // create the text segment list, offset 0, no highlight
    	TypedIdUtil.convertDisplayTextToSegments(text, 0);
        // Calls the ExamExpressionTO overload, which sets both the text and its segments on a
        // TypedIdLabel.
        setLabelTextHelper(getFigure(), text);
        // refresh the feedback of the drag and selection feedback policies
        String[] refreshPolicies = {
            EditPolicy.PRIMARY_DRAG_ROLE,
            EditPolicy.SELECTION_FEEDBACK_ROLE
        };
        // Roles without a policy, or whose policy is not refreshable, are skipped.
        for (String policy : refreshPolicies) {
            Object editPolicy = getEditPolicy(policy);
            if (editPolicy instanceof IRefreshableFeedbackEditPolicy) {
                ((IRefreshableFeedbackEditPolicy) editPolicy).refreshFeedback();
            }
        }
    }

    /**
     * Sets the text of the label. If the supplied label is a {@link TypedIdLabel},
     * the text is assigned with its segments, otherwise the display text is set.
     * @param label The label that should have its text set
     * @param text The expression to set the text to
     */
    protected void setLabelTextHelper(IFigure label, ExamExpressionTO text) {
        if (label instanceof TypedIdLabel) {
        	TypedIdLabel twl = (TypedIdLabel) label;
        	twl.setText(text.getDisplayText(), TypedIdUtil.convertDisplayTextToSegments(text, 0));
        } else {
        	// Non-TypedIdLabel figures fall back to the String overload, which hands them to the
        	// superclass.
        	setLabelTextHelper(label, text.getDisplayText());
        }
    }

}
