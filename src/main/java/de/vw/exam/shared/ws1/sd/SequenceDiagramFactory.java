/*
 * Creates the sequence diagram objects that code builds directly: argument values, lifelines,
 * return steps and diagram roots. Obtain it via SequenceDiagramMeta.FACTORY.
 */
package de.vw.exam.shared.ws1.sd;

import org.eclipse.emf.ecore.EFactory;

/** EFactory of the sequence diagram transfer objects (instance: {@link SequenceDiagramMeta#FACTORY}). */
public interface SequenceDiagramFactory extends EFactory {

	SDArgumentValueTO createSDArgumentValueTO();

	SDLifelineTO createSDLifelineTO();

	SDReturnTO createSDReturnTO();

	SDSequenceDiagramCTO createSDSequenceDiagramCTO();
}
