/*
 * Base of the calls held by an SDCallStepTO; SDOperationCallTO and SDTestFlowRefTO extend it, and
 * step links back to the holding step.
 */
package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.anyeditor.IDiagramItemTO;

/** Call held by a call step. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDCallTO extends AbstractItemWithLocalIdTO, IDiagramItemTO {

	SDCallStepTO getStep();

	void setStep(SDCallStepTO value);
}
