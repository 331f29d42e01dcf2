/*
 * A loop step that stores the name of the loop variable and the expression yielding the list to
 * iterate over, alongside the contained steps it inherits from SDContainerStepTOImpl.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDForTO}; values are kept in EMF's reflective storage. */
public class SDForTOImpl extends SDContainerStepTOImpl implements SDForTO {

	public SDForTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public String getVarName() {
		// The name is returned exactly as stored; nothing here checks its form or whether it is
		// set.
		return str("varName");
	}

	@Override
	public void setVarName(String value) {
		set("varName", value);
	}

	@Override
	public ExamExpressionTO getListExpression() {
		return (ExamExpressionTO) get("listExpression");
	}

	@Override
	public void setListExpression(ExamExpressionTO value) {
		set("listExpression", value);
	}
}
