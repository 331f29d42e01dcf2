/*
 * Pairs one SDArgumentTO with the ExamExpressionTO supplied for it in a call; both are read and
 * written as named EClass features, so EMF handles notification and containment.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.sd.SDArgumentTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDArgumentValueTO}; values are kept in EMF's reflective storage. */
public class SDArgumentValueTOImpl extends TOImpl implements SDArgumentValueTO {

	public SDArgumentValueTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public SDArgumentTO getArgument() {
		return (SDArgumentTO) get("argument");
	}

	/**
	 * Passing null clears the reference through eSet; the feature name must exist in the EClass,
	 * otherwise IllegalArgumentException is thrown before anything is stored.
	 */
	@Override
	public void setArgument(SDArgumentTO value) {
		set("argument", value);
	}

	@Override
	public ExamExpressionTO getValue() {
		return (ExamExpressionTO) get("value");
	}

	@Override
	public void setValue(ExamExpressionTO value) {
		set("value", value);
	}
}
