/*
 * A call of one operation on a target lifeline, with the given argument values in argumentValues.
 * SequenceDiagramPackage has EReference constants for operation and targetLifeline.
 */
package de.vw.exam.shared.ws1.sd;

import org.eclipse.emf.common.util.EList;

/** Call of an operation on a lifeline. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDOperationCallTO extends SDCallTO {

	EList<SDArgumentValueTO> getArgumentValues();

	SDOperationTO getOperation();

	void setOperation(SDOperationTO value);

	SDLifelineTO getTargetLifeline();

	void setTargetLifeline(SDLifelineTO value);
}
