package de.vw.exam.client.design.sd.diagram.generated.part;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.tooling.runtime.update.UpdaterNodeDescriptor;

/**
 * @generated
 */
public class SequenceDiagramNodeDescriptor extends UpdaterNodeDescriptor {

	/**
	 * @generated
	 */
	public SequenceDiagramNodeDescriptor(EObject modelElement, int visualID) {
		super(modelElement, visualID);
	}
}
