/*
 * A try block holding its own steps, a catch list (Literals.SD_TRY_TO__CATCH) and at most one
 * finally block.
 */
package de.vw.exam.shared.ws1.sd;

import org.eclipse.emf.common.util.EList;

/** Try block. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDTryTO extends SDContainerStepTO {

	EList<SDCatchTO> getCatch();

	SDFinallyTO getFinally();

	void setFinally(SDFinallyTO value);
}
