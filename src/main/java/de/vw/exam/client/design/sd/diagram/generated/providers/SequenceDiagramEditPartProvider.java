package de.vw.exam.client.design.sd.diagram.generated.providers;

import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SequenceDiagramEditPartFactory;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;

import org.eclipse.gmf.tooling.runtime.providers.DefaultEditPartProvider;

/**
 * @generated
 */
public class SequenceDiagramEditPartProvider extends DefaultEditPartProvider {

	/**
	 * @generated
	 */
	public SequenceDiagramEditPartProvider() {
		super(new SequenceDiagramEditPartFactory(), SequenceDiagramVisualIDRegistry.TYPED_INSTANCE,
				SDSequenceDiagramCTOEditPart.MODEL_ID);
	}
}
