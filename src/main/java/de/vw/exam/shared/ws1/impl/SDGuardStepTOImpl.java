/*
 * A container step with a guard condition expression; the alt, alt-next, break, catch, return and
 * while steps all extend it and share this single stored condition.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDGuardStepTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDGuardStepTO}; values are kept in EMF's reflective storage. */
public class SDGuardStepTOImpl extends SDContainerStepTOImpl implements SDGuardStepTO {

	public SDGuardStepTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public ExamExpressionTO getGuardCondition() {
		return (ExamExpressionTO) get("guardCondition");
	}

	@Override
	public void setGuardCondition(ExamExpressionTO value) {
		set("guardCondition", value);
	}
}
