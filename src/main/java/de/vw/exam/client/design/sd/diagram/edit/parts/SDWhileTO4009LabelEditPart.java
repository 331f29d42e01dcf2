/*
 * Customizes the direct-edit label of a while fragment's guard condition on a sequence diagram.
 * Direct edit selects a requested substring in the guard text and remembers the last caret
 * position between edits. Dropping elements onto the label inserts links at the character under
 * the drop point, runs an AddReferenceCommand and refreshes the label. On a TypedIdLabel, text is
 * rebuilt from the guard condition's fragments so that referenced ids show as typed segments;
 * other figures fall back to plain text.
 */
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
import de.vw.exam.shared.ws1.sd.SDWhileTO;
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
 * EditPart is called whenever a SDWhileTO's label has to be edited directly
 * e.g. Manual Activation for Direct Edits or DnD of Parameters
 *
 */
public class SDWhileTO4009LabelEditPart extends
		de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDWhileTO4009LabelEditPart
		implements IDeactivateableDirectEdit {
	/**
	 * Caret index kept between direct edits and passed to selectSearchText when the next edit
	 * opens; -1 means none is recorded.
	 */
	private int lastSelectionIndex = -1;

	public SDWhileTO4009LabelEditPart(View view) {
		super(view);
	}

	@Override
	protected void performBaseDirectEditRequest(Request request) {
		// Runs the base direct edit first, then selects the SUBSTRING entry of the request's
		// extended data inside the guard condition's display text, starting from
		// lastSelectionIndex; with no model element the text searched is empty.
		super.performBaseDirectEditRequest(request);
		SDWhileTO modelElement = SDDiagramUtil.getModelElement(this,
				SDWhileTO.class);
		String text = modelElement != null ? modelElement.getGuardCondition()
				.getDisplayText() : "";
		SDEditPartUtilities.selectSearchText(getManager(), text, request
				.getExtendedData().get("SUBSTRING"), lastSelectionIndex);
	}

	@Override
	public void deactivateDirectEdit() {
		SDEditPartUtilities.deactivateDirectEdit(getManager());
		setManager(null);
	}

	@Override
	public int getLastSelectionIndex() {
		// A result of -1 from the manager keeps the previous index: if the manager reports 7 the
		// field becomes 7, and a later -1 still returns 7.
		int selectionIndex = SDEditPartUtilities.getSelectionIndex(getManager());
		lastSelectionIndex = -1 != selectionIndex ? selectionIndex : lastSelectionIndex;
		return lastSelectionIndex;
	}

	@Override
	public void resetLastSelectionIndex() {
		lastSelectionIndex = -1;
	}

	@Override
	protected void setLabelTextHelper(IFigure figure, String text) {
		// For a TypedIdLabel the incoming text is rebuilt into a referencing string with the
		// current guard condition's fragments, so the label shows display text with typed
		// segments.
		if (figure instanceof TypedIdLabel) {
			TypedIdLabel label = (TypedIdLabel) figure;
			SDWhileTO flowRef = SDDiagramUtil.getModelElement(SDWhileTO4009LabelEditPart.this, SDWhileTO.class);
			ExpandedReferencingStringTO oldref = flowRef.getGuardCondition();
			ExpandedReferencingStringTO copy = TypedIdUtil.convertDbTextToRefString(text, oldref.getFragments());
			List<TextSegment> segList = TypedIdUtil.convertDisplayTextToSegments(copy, 0);
			label.setText(copy.getDisplayText(), segList);
		} else {
			super.setLabelTextHelper(figure, text);
		}
	}

	@Override
	protected void performReferenceDirectEdit(Point eventLocation, ArrayList<String> uuids,
		
 String uuidType) {


		// extract relative x location of click
		TypedIdLabel parameterFigure = (TypedIdLabel) getFigure();
		// Pixel offset of the drop inside the label text, after subtracting the bounds x, the
		// icon-text gap and one more pixel; a drop at x 150 on a label at x 100 with gap 4 gives
		// 45.
		int relativeXLocation = (eventLocation.x - parameterFigure.getBounds().x - parameterFigure.getIconTextGap() - 1);
		String primVal = getEditText();
		// Length of the longest leading part of the edit text that fits in that width, used as the
		// character index where the links are inserted.
		int index = TextUtilities.INSTANCE.getLargestSubstringConfinedTo(primVal, parameterFigure.getFont(), relativeXLocation); 

		// Collect the backend Models
		SDWhileTO actParamTO = SDDiagramUtil.getModelElement(this, SDWhileTO.class);
		// Rebuilds the current expression from the edit text and the stored guard fragments; this
		// is the old value the command replaces.
		ExpandedReferencingStringTO displayTO = TypedIdUtil.convertDbTextToRefString(primVal, actParamTO.getGuardCondition().getFragments());
		ExamExpressionTO old = TypedIdUtil.convertToExamExpressionTO(displayTO);
		List<ModelElementTO> meList = new ArrayList<ModelElementTO>();
		// Looks up the dropped elements by id on the server; on a remote or server error the
		// failure is only logged and meList stays empty, so the insertion below still runs with no
		// elements.
		try {
			meList.addAll(ExamServerRepo.INSTANCE.srv().modeler().findById(uuids));
		} catch (RemoteException e) {
			SequenceDiagramEditorPlugin.getInstance().logError("Error during Shortname DND", e);
		} catch (ExamException e) {
			SequenceDiagramEditorPlugin.getInstance().logError("Error during Shortname DND", e);
		}

		ExamExpressionTO newTO = null;
		// The drop type picks the link form: Operation inserts operation call links, EventMapping
		// and VariableMapping insert links quoted with a single quote, and any other type,
		// including null, inserts plain links.
		if ("Operation".equals(uuidType)) {
			newTO = TypedIdUtil.insertOperationCallLinksInExpression(index, old, meList);
		} else if ("EventMapping".equals(uuidType)
				|| "VariableMapping".equals(uuidType)) {
			newTO = TypedIdUtil.insertQuotedLinksInExpression(index, old, meList, "'");
		} else {
			newTO = TypedIdUtil.insertPlainLinksInExpression(index, old, meList);
		}

		TransactionalEditingDomain txDomain = TransactionUtil.getEditingDomain(actParamTO);
		SDDiagramUtil.executeCommand(this, new AddReferenceCommand(txDomain, actParamTO, old, newTO));

		if (old != null) {
			setLabelText(old);
		} else {
			setLabelText(newTO);
		}

		SequenceDiagramDocumentProvider.INSTANCE.changed(actParamTO.getGuardCondition());
		refresh();
	}

	/**
	 * Sets the text in the EditPart that is displayed.
	 * 
	 * @param text
	 *            the new text
	 */
	public void setLabelText(ExamExpressionTO text) {
		TypedIdUtil.convertDisplayTextToSegments(text, 0);
		setLabelTextHelper(getFigure(), text);

		// If this method is called while certain feedback is active, the
		// feedback has to be refreshed as well.
		Object feedbackEP;
		// Refreshes feedback for the primary drag role and the Selection Feedback role, but only
		// where the policy implements IRefreshableFeedbackEditPolicy.
		for (String element : new String[] { EditPolicy.PRIMARY_DRAG_ROLE, "Selection Feedback" }) {
			feedbackEP = getEditPolicy(element);
			if (feedbackEP instanceof IRefreshableFeedbackEditPolicy)
				((IRefreshableFeedbackEditPolicy) feedbackEP).refreshFeedback();
		}
	}

	/**
	 * A TypedIdLabel gets display text plus segments computed from the expression; other figures
	 * get only the display text through the String overload.
	 */
	protected void setLabelTextHelper(IFigure figure, ExamExpressionTO text) {
		if (figure instanceof TypedIdLabel) {
			TypedIdLabel label = (TypedIdLabel) figure;
			label.setText(text.getDisplayText(), TypedIdUtil.convertDisplayTextToSegments(text, 0));
		} else {
			setLabelTextHelper(figure, text.getDisplayText());
		}
	}
}
