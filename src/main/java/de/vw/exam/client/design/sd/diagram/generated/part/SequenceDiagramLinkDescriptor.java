package de.vw.exam.client.design.sd.diagram.generated.part;

import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;

import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.update.UpdaterLinkDescriptor;

/**
 * @generated
 */
public class SequenceDiagramLinkDescriptor extends UpdaterLinkDescriptor {

	/**
	 * A call arrow from the calling step to the called lifeline, with the operation call as link element.
	 *
	 * @generated
	 */
	public SequenceDiagramLinkDescriptor(SDCallStepTO source, SDLifelineTO destination, SDOperationCallTO linkElement,
			IElementType elementType, int linkVID) {
		super(source, destination, linkElement, elementType, linkVID);
	}

	/**
	 * A link between two existing views.
	 *
	 * @generated
	 */
	public SequenceDiagramLinkDescriptor(View source, View destination, IElementType elementType, int linkVID) {
		super(source, destination, elementType, linkVID);
	}
}
