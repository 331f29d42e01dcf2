package de.vw.exam.client.design.sd.diagram.header.generated.part;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.tooling.runtime.update.UpdaterNodeDescriptor;

/**
 * @generated
 */
public class SequenceDiagramHeaderNodeDescriptor extends UpdaterNodeDescriptor {

	/**
	 * @generated
	 */
	public SequenceDiagramHeaderNodeDescriptor(EObject modelElement, int visualID) {
		super(modelElement, visualID);
	}

}
