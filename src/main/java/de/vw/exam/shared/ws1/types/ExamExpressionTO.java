package de.vw.exam.shared.ws1.types;

/** Expression (python text with references). EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface ExamExpressionTO extends ExpandedReferencingStringTO {
}
