/*
 * Shows and edits the value of one argument of a sequence-diagram step as a label with typed
 * references. When the value is null or empty, direct editing and reference drops work on the
 * argument's default value, and the text is drawn grey instead of black. Direct editing
 * pre-selects a searched substring and remembers the selection position across edits. Dropped ids
 * are either inserted as argument values as they are, or resolved on the server into model
 * elements and inserted as links at the character offset under the drop point, through an undoable
 * command. Each text change re-applies the colour and, inside a StepOperationParameterFigure, sets
 * a tooltip describing the argument.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.sd.diagram.edit.commands.AddReferenceCommand;
import de.vw.exam.client.design.sd.diagram.figures.StepOperationParameterFigure;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramDocumentProvider;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.sd.SDArgumentTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.TextUtilities;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.edit.policies.labels.IRefreshableFeedbackEditPolicy;

/**
 * Label edit part for argument values.
 */
public class SDArgumentValueTO4001LabelEditPart extends de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO4001LabelEditPart
implements IDeactivateableDirectEdit {

/**
 * Last known selection position in the direct-edit text, -1 when none; it is kept across edit
 * sessions until resetLastSelectionIndex clears it.
 */
private int lastSelectionIndex = -1;

	/** Konstruktor */
	public SDArgumentValueTO4001LabelEditPart(final View view) {
		super(view);
	}

    @Override
    public void refresh() {
        // Visibility and colour are set after the superclass refresh, so they take effect over
        // whatever that refresh applied.
        super.refresh();

        // always display argument fields
        this.getContentPane().setVisible(true);

        // always refresh text/icon color in case of any changes
        modifyTextColorIfNeeded();
    }

    private void modifyTextColorIfNeeded() {
        // The model element is read from the enclosing SDArgumentValueTOEditPart, not from this
        // label; grey marks a null value or one with empty display text, and black is used when
        // there is no model element at all.
        final SDArgumentValueTOEditPart parentPart = SDDiagramUtil.getTypedParent(this, SDArgumentValueTOEditPart.class);
        final SDArgumentValueTO argumentValueTO = SDDiagramUtil.getModelElement(parentPart, SDArgumentValueTO.class);
        if (argumentValueTO != null) {
            final ExamExpressionTO argumentValue = argumentValueTO.getValue();
            if (argumentValue != null && !argumentValue.getDisplayText().isEmpty()) {
                // non-empty value -> set text color to black
                this.getFigure().setForegroundColor(ColorConstants.black);
            } else {
                // empty value -> set text color to grey
                this.getFigure().setForegroundColor(ColorConstants.gray);
            }
        } else {
            // no ArgumentValue object -> set text color to black
            this.getFigure().setForegroundColor(ColorConstants.black);
        }
    }

    public void setFocus(boolean value) {

    }

    @Override
    public void deactivateDirectEdit() {
        // The open in-place editor is closed before the manager is dropped, so the next direct
        // edit builds a new one.
        SDEditPartUtilities.deactivateDirectEdit(getManager());
        setManager(null);
    }

    @Override
    public int getLastSelectionIndex() {
        final int i = SDEditPartUtilities.getSelectionIndex(getManager());
        // A -1 reading keeps the stored index: 7 stays 7 while nothing is selected, a new
        // selection at 12 replaces it.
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

		// The substring search runs on the value's display text, or on the argument's default
		// value when that text is empty or the value is null; e.g. a null value with default "0"
		// searches in "0".
		final SDArgumentValueTO value = SDDiagramUtil.getModelElement(
        		this, SDArgumentValueTO.class);

		// A cleared value has no expression.
		String displayText = value != null && value.getValue() != null ? value.getValue()
				.getDisplayText() : "";
		// use default value when ArgumentValue is empty
		if (value != null && displayText.isEmpty()) {
			displayText = value.getArgument().getDefaultValue();
		}
		SDEditPartUtilities.selectSearchText(getManager(),
		                                     displayText, request
				.getExtendedData().get("SUBSTRING"), lastSelectionIndex);
	}


	@Override
	protected void performReferenceDirectEdit(final Point location,
			final ArrayList<String> ids, final String type) {
		// in die Position in Text umrechnen: x-Pos to substring

		TypedIdLabel parameterFigure = (TypedIdLabel) getFigure();
		// Drop x minus the label's left edge, icon-text gap and one pixel; drop x 150, label x
		// 100, gap 4 gives 45 pixels.
		int labelSize = location.x
				- parameterFigure.getBounds().x
				- parameterFigure.getIconTextGap()
				- 1;
		SDArgumentValueTO valueTO = SDDiagramUtil.getModelElement(this,
				SDArgumentValueTO.class);

		// Taken from the model. A cleared value becomes an expression built from an empty string.
		final ExamExpressionTO value = valueTO.getValue() != null ? valueTO.getValue()
				: TypedIdUtil.convertToExamExpressionTO(NameUtil.createSimpleStringTO(""));

		// use default value when ArgumentValue is empty
		String labelText = value.getDisplayText();
		// Offsets are measured on the default value when the current text is empty, the same text
		// the direct-edit search uses.
		if (labelText.isEmpty()) {
			labelText = valueTO.getArgument().getDefaultValue();
		}

		// One is added to the count of characters that fit: if 5 characters fit in the width,
		// textSize is 6.
		int textSize = TextUtilities.INSTANCE.getLargestSubstringConfinedTo(
				labelText, parameterFigure.getFont(), labelSize) + 1;

		ExamExpressionTO newValue = null;
		// "ArgumentValue" drops pass the raw ids on without a server lookup; every other type
		// first resolves the ids into model elements.
		if ("ArgumentValue".equals(type)) {
			newValue = TypedIdUtil.insertArgumentValueInExpression(
					textSize, value, ids);
		} else {
			List<ModelElementTO> elements = findElementsById(ids);
			// Operation-call links for "Operation", single-quoted links for event and variable
			// mappings, plain links otherwise.
			if ("Operation".equals(type)) {
				newValue = TypedIdUtil
						.insertOperationCallLinksInExpression(textSize, value,
								elements);
			} else if ("EventMapping".equals(type)
					|| "VariableMapping".equals(type)) {
				newValue = TypedIdUtil.insertQuotedLinksInExpression(textSize,
						value,
						elements,
						"'");
			} else {
				newValue = TypedIdUtil.insertPlainLinksInExpression(textSize,
						value,
						elements);
			}
		}

		TransactionalEditingDomain domain = TransactionUtil
				.getEditingDomain(valueTO);
		// The old value handed to the command is the model's current value, which may be null, not
		// the empty-string substitute used for insertion; afterwards the argument, not the value,
		// is reported to the document provider as changed.
		SDDiagramUtil.executeCommand(this,
				new AddReferenceCommand(domain, valueTO, valueTO.getValue(), newValue));
		// notify dirty
		SequenceDiagramDocumentProvider.INSTANCE.changed(valueTO.getArgument());
		this.refresh();
	}

	/**
	 * Resolves all ids in one call to the server's modeler service; a RemoteException or
	 * ExamException is logged and gives an empty list, so callers always receive a list.
	 */
	private static List<ModelElementTO> findElementsById(
			final ArrayList<String> ids) {
		List<ModelElementTO> elements = new ArrayList<ModelElementTO>();
		try {
			elements.addAll(ExamServerRepo.INSTANCE.srv().modeler()
					.findById(ids));
		} catch (RemoteException | ExamException e1) {
			SequenceDiagramEditorPlugin.getInstance().logError(
					"Error during Shortname DND", e1);
		}
		return elements;
	}

	/**
	 * Draws the expression, then refreshes the feedback of the drag and selection-feedback edit
	 * policies where they are refreshable, so it fits the new text.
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
	 * A TypedIdLabel takes the expression's segments and is recoloured here; other figures go
	 * through the string overload, which recolours on its own.
	 */
	protected void setLabelTextHelper(IFigure figure, ExamExpressionTO text) {
		if (figure instanceof TypedIdLabel) {
			TypedIdLabel label = (TypedIdLabel) figure;
			label.setText(text.getDisplayText(), TypedIdUtil
					.convertDisplayTextToSegments(text, 0));
            //  always refresh text/icon color in case of any changes
			modifyTextColorIfNeeded();
		} else {
			setLabelTextHelper(figure, text.getDisplayText());
		}
	}

	@Override
	protected void setLabelTextHelper(IFigure figure, String text) {

		if (figure instanceof TypedIdLabel) {
			final TypedIdLabel label = (TypedIdLabel) figure;
			// The raw text is re-expanded with the model value's fragments; a null value is
			// swapped for an expression built from an empty string first.
			ExamExpressionTO expression = SDDiagramUtil.getModelElement(this,
					SDArgumentValueTO.class).getValue();
			if (expression == null) {
				expression = TypedIdUtil.convertToExamExpressionTO(NameUtil
						.createSimpleStringTO(""));
			}
			final ExpandedReferencingStringTO displayText = TypedIdUtil
					.convertDbTextToRefString(text, expression.getFragments());
			final List<TextSegment> fragments = TypedIdUtil
					.convertDisplayTextToSegments(displayText, 0);

			label.setText(displayText.getDisplayText(), fragments);

			final SDArgumentValueTO modelElement = SDDiagramUtil.getModelElement(
            		this, SDArgumentValueTO.class);
            // The tooltip is set on the parent figure only when it is a
            // StepOperationParameterFigure and a model element exists.
            final IFigure parentUntyped = label.getParent();
            if (parentUntyped instanceof StepOperationParameterFigure && modelElement != null) {
                StepOperationParameterFigure parent = (StepOperationParameterFigure) parentUntyped;
                parent.setToolTipText(calculateTooltipText(modelElement.getArgument(), modelElement.getValue()));
            }

			//  always refresh text/icon color in case of any changes
			modifyTextColorIfNeeded();
        } else {
			// Non-typed figures also get the colour update after the superclass has set their
			// text.
			super.setLabelTextHelper(figure, text);
			//  always refresh text/icon color in case of any changes
			modifyTextColorIfNeeded();
        }
	}

    /**
     * Builds "<type label> <name> [<mechanism label>]", e.g. type label T, name speed and
     * mechanism label M give "T speed [M]"; a null argument or null value yields "", so an unset
     * value leaves an empty tooltip.
     */
    private static String calculateTooltipText(final SDArgumentTO argument,  final ExamExpressionTO value) {
        if (argument == null || value == null) {
            return "";
        }

        final StringBuilder b = new StringBuilder();
        b
        .append(EnumPresentation.getLabel(argument.getPyType()))
                .append(" ").append(argument.getName().getDisplayText())
                .append(" ").append("[")
                .append(EnumPresentation.getLabel(argument.getMechanism()))
                .append("]");
        return b.toString();
    }
}
