/*
 * Expression object that inherits the fragment list and the joined display text from
 * ExpandedReferencingStringTOImpl unchanged.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.types.ExamExpressionTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link ExamExpressionTO}; values are kept in EMF's reflective storage. */
public class ExamExpressionTOImpl extends ExpandedReferencingStringTOImpl implements ExamExpressionTO {

	public ExamExpressionTOImpl(final EClass eClass) {
		super(eClass);
	}
}
