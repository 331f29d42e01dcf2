/*
 * Converts text typed into sequence-diagram labels into expressions on guard steps, for loops and
 * argument values, and reads expressions back out. updateValues hands the target to one private
 * updater chosen by its type. Each updater converts the text to fragments with TypedIdUtil and
 * compares the result with the current expression. It returns CANCEL_STATUS when nothing changed
 * or the input is unusable, and otherwise writes the new value and returns OK_STATUS.
 */
package de.vw.exam.client.design.sd.diagram.util;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.common.util.ExpressionParserUtil;
import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.common.util.datatypes.Pair;
import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.sd.SDGuardStepTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;

/**
 * Utility class to parse input in editable labels to their internal representation
 * and back.
 */
public class ExpressionLabelParserUtil {

	/**
	 * hidden Constructor
	 */
	private ExpressionLabelParserUtil() {
		// hidden
	}

	/**
	 * Updates the values of the given target
	 *
	 * @param target the target to modify
	 * @param newString the new values as string
	 */
	public static IStatus updateValues(final EObject target, final String newString) {
		if (target instanceof SDGuardStepTO) {
			return updateGuardValue((SDGuardStepTO) target, newString);
		}
		if (target instanceof SDForTO) {
			return updateForExpressionValue((SDForTO) target, newString);
		}
		if (target instanceof SDArgumentValueTO) {
			return updateArgumentExpressionValue((SDArgumentValueTO) target, newString);
		}
		// Any other target type leaves the model untouched and reports a warning rather than an
		// error.
		return new Status(IStatus.WARNING, "de.vw.exam.client.design.sd.diagram", "Type Not defined for UpdateValue");
	}

	/**
	 * Gets the content assist processor for the given element
	 *
	 * @param element the element to create the content assist processor for
	 *
	 * @return the content assist processor
	 */
	public static IContentAssistProcessor getCompletionProcessor(final IAdaptable element) {
		// The adapter may yield null; the processor then offers no variables.
		final SDStepTO step = (SDStepTO) element.getAdapter(SDStepTO.class);
		return new SDContentAssistProcessor(step);
	}

	/**
	 * Returns the parts of catch guard condition split into two Strings
	 *
	 * @param guardCondition the guard condition to parse
	 *
	 * @return The Pair containing the different parts of the Guard condition
	 */
	public static Pair<String, String> getCatchGuardConditionParts(final ExamExpressionTO guardCondition) {
		// Surrounding whitespace is trimmed before the split is delegated to ExpressionParserUtil.
		final String guard = StringUtil.lrTrim(guardCondition.getDisplayText());
		return ExpressionParserUtil.getCatchGuardConditionParts(guard);
	}

	/**
	 * Returns the guard condition for guard steps, the list expression for for loops, and null for
	 * any other container step.
	 */
	public static ExamExpressionTO getStepExpression(final SDContainerStepTO fragment) {
		ExamExpressionTO expressionTO = null;
		if (fragment instanceof SDGuardStepTO) {
			expressionTO = ((SDGuardStepTO) fragment).getGuardCondition();
		}
		if (fragment instanceof SDForTO) {
			expressionTO = ((SDForTO) fragment).getListExpression();
		}
		return expressionTO;
	}

	public static boolean validateValues(final EObject target, final String newString) {
		//TODO: implement a simple but efficient parser here
		return true;
	}

	private static IStatus updateGuardValue(final SDGuardStepTO target, final String newString) {
		// Only the exact, case-sensitive text else on an alternative branch is special: it
		// installs a new empty expression instead of parsing the input.
		if ("else".equals(newString) && (target instanceof SDAltNextTO)) {
			final ExamExpressionTO condition = TypesMeta.FACTORY.createExamExpressionTO();
			target.setGuardCondition(condition);
			return Status.OK_STATUS;
		}

		final ExamExpressionTO guardCondition = target.getGuardCondition();
		EList<TextFragmentTO> fragments = null;
		if (guardCondition != null) {
			fragments = guardCondition.getFragments();
		}

		// The current fragments, or null when there is no condition yet, are handed to the
		// conversion together with the typed text.
		final ExpandedReferencingStringTO refString = TypedIdUtil.convertDbTextToRefString(newString, fragments, true);
		final ExamExpressionTO condition = TypesMeta.FACTORY.createExamExpressionTO();
		condition.getFragments().addAll(refString.getFragments());

		// An unchanged condition returns CANCEL_STATUS and leaves the target as it was.
		if (TypedIdUtil.equals(guardCondition, condition)) {
			return Status.CANCEL_STATUS;
		}

		target.setGuardCondition(condition);
		return Status.OK_STATUS;
	}

	private static IStatus updateForExpressionValue(final SDForTO target, final String newString) {
		// The first part becomes the loop variable, and the remaining parts describe the iterated
		// expression.
		final String[] parts = ExpressionParserUtil.LOOP_GUARD_SEPARATOR_PATTERN.split(newString);
		final String var = (parts.length >= 1) ? (parts[0]) : (null);
		String exp = null;
		// Three or four parts are reassembled, with the fourth passed as null when it is absent.
		// Exactly two parts use the second part verbatim and untrimmed. One part, or five or more,
		// leave exp null, and the edit is cancelled.
		if ((parts.length > 2) && (parts.length < 5)) {
			exp = ExpressionParserUtil.assembleFORLoopGuardConditionParts(null, parts[1], parts[2], (parts.length == 4) ? parts[3] : null).trim();
		} else if (parts.length == 2) {
			exp = parts[1];
		} // otherwise exp stays null and the edit gets cancelled
		if ((exp == null) || (var == null)) {
			return Status.CANCEL_STATUS;
		}
		final ExamExpressionTO listExpression = target.getListExpression();
		EList<TextFragmentTO> fragments = null;
		if (listExpression != null) {
			fragments = listExpression.getFragments();
		}

		final ExpandedReferencingStringTO refString = TypedIdUtil.convertDbTextToRefString(exp, fragments, true);
		// Cancels only when both the expression and the variable name are unchanged, so a new
		// variable name alone is enough to update the loop.
		if (TypedIdUtil.equals(refString, listExpression) && var.equals(target.getVarName())) {
			return Status.CANCEL_STATUS;
		}

		final ExamExpressionTO expression = TypesMeta.FACTORY.createExamExpressionTO();
		expression.getFragments().addAll(refString.getFragments());

		target.setListExpression(expression);
		target.setVarName(var);
		return Status.OK_STATUS;
	}

	private static IStatus updateArgumentExpressionValue(final SDArgumentValueTO target, final String newString) {
		ExamExpressionTO value = target.getValue();
		// A missing value is created and attached before the comparison, so even a cancelled edit
		// leaves an empty expression on the target.
		if (value == null) {
			value = TypesMeta.FACTORY.createExamExpressionTO();
			target.setValue(value);
		}

		final EList<TextFragmentTO> fragments = value.getFragments();
		final ExpandedReferencingStringTO refString = TypedIdUtil.convertDbTextToRefString(newString, fragments, true);
		if (TypedIdUtil.equals(refString, value)) {
			return Status.CANCEL_STATUS;
		}

		// The existing fragment list is emptied and refilled in place rather than replaced.
		fragments.clear();
		fragments.addAll(refString.getFragments());
		target.setValue(value);
		return Status.OK_STATUS;
	}
}
