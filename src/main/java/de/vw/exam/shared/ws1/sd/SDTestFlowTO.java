/*
 * A test flow referenced by SDTestFlowRefTO, giving a default step text and a default report flag,
 * as SDOperationTO does.
 */
package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/** Test flow as called from a sequence diagram. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDTestFlowTO extends ModelElementTO {

	String getDefaultStepText();

	boolean isDefaultDocumentStepInReport();
}
