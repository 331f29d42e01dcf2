/*
 * Shows and edits the guard condition of an alt fragment as a label whose text carries typed
 * references. Direct editing opens the condition's display text and pre-selects a searched
 * substring, with lastSelectionIndex keeping the last selection position across edits. A drop on
 * the label turns its x coordinate into a character offset and looks up the dropped ids on the
 * server. It then inserts links at that offset and applies the change through an undoable command.
 * Finally it redraws the label and reports the guard condition as changed.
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
import de.vw.exam.shared.ws1.sd.SDAltTO;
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
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.edit.policies.labels.IRefreshableFeedbackEditPolicy;

public class SDAltTO4008LabelEditPart extends
		de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTO4008LabelEditPart
		implements IDeactivateableDirectEdit {

	/**
	 * Character position of the last selection in the direct-edit text, -1 when none is known; it
	 * outlives the editor so a later edit can reuse it, and only resetLastSelectionIndex clears
	 * it.
	 */
	private int lastSelectionIndex = -1;

	/** constructor */
	public SDAltTO4008LabelEditPart(final View view) {
		super(view);
	}

	@Override
	public void deactivateDirectEdit() {
		// The open in-place editor is closed before the manager reference is dropped, so the next
		// direct edit request has to build a new manager.
		SDEditPartUtilities.deactivateDirectEdit(getManager());
		setManager(null);
	}

	@Override
	public int getLastSelectionIndex() {
		final int i = SDEditPartUtilities.getSelectionIndex(getManager());
		// A -1 reading from the manager keeps the earlier value: a stored 7 with no current
		// selection still returns 7, while a current selection at 12 replaces it.
		lastSelectionIndex = -1 != i ? i : lastSelectionIndex;
		return lastSelectionIndex;
	}

	@Override
	public void resetLastSelectionIndex() {
		lastSelectionIndex = -1;
	}

	@Override
	protected void performBaseDirectEditRequest(final Request request) {
		super.performBaseDirectEditRequest(request);

		// After the superclass has opened the editor, the request's "SUBSTRING" extended data is
		// searched in the guard's display text from lastSelectionIndex on; without a model element
		// the search runs on an empty string.
		final SDAltTO value = SDDiagramUtil.getModelElement(this,
				SDAltTO.class);
		String displayText = value != null ? value.getGuardCondition()
				.getDisplayText() : "";

		SDEditPartUtilities.selectSearchText(getManager(),
		                                     displayText, request
				.getExtendedData().get("SUBSTRING"), lastSelectionIndex);
	}

	@Override
	protected void setLabelTextHelper(IFigure figure, String text) {

		// A TypedIdLabel gets the raw text re-expanded with the guard condition's stored
		// fragments, so reference segments are drawn as typed links; any other figure gets plain
		// text from the superclass.
		if (figure instanceof TypedIdLabel) {
			final TypedIdLabel label = (TypedIdLabel) figure;
			final SDAltTO modelElement = SDDiagramUtil
					.getModelElement(this, SDAltTO.class);

			ExpandedReferencingStringTO expression = modelElement
					.getGuardCondition();

			final ExpandedReferencingStringTO displayText = TypedIdUtil
					.convertDbTextToRefString(text, expression.getFragments());
			final List<TextSegment> fragments = TypedIdUtil
					.convertDisplayTextToSegments(displayText, 0);

			label.setText(displayText.getDisplayText(), fragments);
		} else {
			super.setLabelTextHelper(figure, text);
		}
	}

	@Override
	protected void performReferenceDirectEdit(final Point location,
	                                          final ArrayList<String> ids, final String type) {
		// in die Position in Text umrechnen: x-Pos to substring
		TypedIdLabel parameterFigure = (TypedIdLabel) getFigure();
		// Pixel offset of the drop point inside the text: drop x minus the label's left edge, the
		// icon-text gap and one pixel. E.g. drop x 150, label x 100, gap 4 gives 45.
		int labelSize = location.x
				- parameterFigure.getBounds().x
				- parameterFigure.getIconTextGap()
				- 1;
		String labelText = getEditText();
		// Count of leading edit-text characters that fit in that width in the label's font; it
		// becomes the insertion offset for the new links.
		int textSize = TextUtilities.INSTANCE.getLargestSubstringConfinedTo(
				labelText, parameterFigure.getFont(), labelSize);

		SDAltTO valueTO = SDDiagramUtil.getModelElement(this,
				SDAltTO.class);

		// The current expression is rebuilt from the edit text and the guard's fragments, so
		// offsets refer to the same text that was measured above.
		final ExamExpressionTO value = TypedIdUtil
				.convertToExamExpressionTO(TypedIdUtil
						.convertDbTextToRefString(labelText, valueTO
								.getGuardCondition().getFragments()));

		List<ModelElementTO> elements = new ArrayList<>();
		// A failed server lookup is only logged and leaves the list empty, so the insertion below
		// still runs, with no elements.
		try {
			elements.addAll(ExamServerRepo.INSTANCE.srv().modeler()
					.findById(ids));
		} catch (RemoteException | ExamException e1) {
			SequenceDiagramEditorPlugin.getInstance().logError(
			                                                   "Error during Shortname DND", e1);
		}

		ExamExpressionTO newValue = null;
		// The drop type picks the link style: operation-call links for "Operation", links quoted
		// with a single quote for event and variable mappings, plain links for any other type.
		if ("Operation".equals(type)) {
			newValue = TypedIdUtil.insertOperationCallLinksInExpression(
			                                                            textSize, value, elements);
		} else if ("EventMapping".equals(type)
				|| "VariableMapping".equals(type)) {
			newValue = TypedIdUtil
					.insertQuotedLinksInExpression(textSize, value, elements,
					                               "'");
		} else {
			newValue = TypedIdUtil.insertPlainLinksInExpression(textSize,
			                                                    value, elements);
		}

		TransactionalEditingDomain domain = TransactionUtil
				.getEditingDomain(valueTO);
		SDDiagramUtil.executeCommand(this, new AddReferenceCommand(
				domain, valueTO, value, newValue));
		// The label is drawn from value, the expression before insertion; newValue is used only
		// when value is null.
		if (value != null) {
			setLabelText(value);
		} else {
			setLabelText(newValue);
		}

		// notify dirty
		SequenceDiagramDocumentProvider.INSTANCE.changed(valueTO
				.getGuardCondition());
		this.refresh();
	}

	/**
	 * Draws the expression on the figure, then asks the drag and selection-feedback edit policies,
	 * where present and refreshable, to recompute their feedback for the new text.
	 */
	public void setLabelText(ExamExpressionTO text) {
		TypedIdUtil.convertDisplayTextToSegments(text, 0);
		setLabelTextHelper(getFigure(), text);

		String[] refreshPolicies = { "PrimaryDrag Policy",
				"Selection Feedback" };
		for (String policy : refreshPolicies) {
			Object editPolicy = getEditPolicy(policy);
			if (editPolicy instanceof IRefreshableFeedbackEditPolicy) {
				((IRefreshableFeedbackEditPolicy) editPolicy)
						.refreshFeedback();
			}
		}
	}

	/**
	 * A TypedIdLabel takes the expression's own segments directly; other figures fall back to the
	 * string overload with the display text.
	 */
	protected void setLabelTextHelper(IFigure figure, ExamExpressionTO text) {
		if (figure instanceof TypedIdLabel) {
			TypedIdLabel label = (TypedIdLabel) figure;
			label.setText(text.getDisplayText(), TypedIdUtil
					.convertDisplayTextToSegments(text, 0));
		} else {
			setLabelTextHelper(figure, text.getDisplayText());
		}
	}
}
