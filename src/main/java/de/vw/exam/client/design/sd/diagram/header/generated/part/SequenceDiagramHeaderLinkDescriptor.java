package de.vw.exam.client.design.sd.diagram.header.generated.part;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.tooling.runtime.update.UpdaterLinkDescriptor;

/**
 * @generated
 */
public class SequenceDiagramHeaderLinkDescriptor extends UpdaterLinkDescriptor {

	/**
	 * @generated
	 */
	public SequenceDiagramHeaderLinkDescriptor(EObject source, EObject destination, EObject linkElement,
			IElementType elementType, int linkVID) {
		super(source, destination, linkElement, elementType, linkVID);
	}
}
