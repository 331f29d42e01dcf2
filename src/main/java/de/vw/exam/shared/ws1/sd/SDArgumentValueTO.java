/*
 * Pairs one SDArgumentTO with the expression given for it. SDOperationCallTO keeps these in
 * argumentValues, and SequenceDiagramFactory creates them with createSDArgumentValueTO.
 */
package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import org.eclipse.emf.ecore.EObject;

/** Value given for an argument in an operation call. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDArgumentValueTO extends EObject {

	SDArgumentTO getArgument();

	void setArgument(SDArgumentTO value);

	ExamExpressionTO getValue();

	void setValue(ExamExpressionTO value);
}
