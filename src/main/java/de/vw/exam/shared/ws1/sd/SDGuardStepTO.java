/*
 * A container step with a guard condition expression; alternatives and their branches, catches,
 * breaks, while loops and the root return step all build on it.
 */
package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.types.ExamExpressionTO;

/** Container step with a guard condition. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDGuardStepTO extends SDContainerStepTO {

	ExamExpressionTO getGuardCondition();

	void setGuardCondition(ExamExpressionTO value);
}
