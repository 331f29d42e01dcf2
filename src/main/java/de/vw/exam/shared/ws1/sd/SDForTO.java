/*
 * A loop step holding child steps, with the name of the loop variable and the expression giving
 * the list it runs over.
 */
package de.vw.exam.shared.ws1.sd;

import de.vw.exam.shared.ws1.types.ExamExpressionTO;

/** For loop. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SDForTO extends SDContainerStepTO {

	String getVarName();

	void setVarName(String value);

	ExamExpressionTO getListExpression();

	void setListExpression(ExamExpressionTO value);
}
