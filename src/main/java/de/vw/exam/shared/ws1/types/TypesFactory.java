/*
 * Creates expressions, simple names and plain fragments; NameUtil uses it through
 * TypesMeta.FACTORY to build names and strings.
 */
package de.vw.exam.shared.ws1.types;

import org.eclipse.emf.ecore.EFactory;

/** EFactory of the text and name transfer objects (instance: {@link TypesMeta#FACTORY}). */
public interface TypesFactory extends EFactory {

	ExamExpressionTO createExamExpressionTO();

	SimpleNameTO createSimpleNameTO();

	TextPlainTO createTextPlainTO();
}
