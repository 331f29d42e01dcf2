package de.vw.exam.client.design.sd.diagram.header.generated.providers;

import de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SequenceDiagramHeaderEditPartFactory;
import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry;

import org.eclipse.gmf.tooling.runtime.providers.DefaultEditPartProvider;

/**
 * @generated
 */
public class SequenceDiagramHeaderEditPartProvider extends DefaultEditPartProvider {

	/**
	 * @generated
	 */
	public SequenceDiagramHeaderEditPartProvider() {
		super(new SequenceDiagramHeaderEditPartFactory(), SequenceDiagramHeaderVisualIDRegistry.TYPED_INSTANCE,
				SDSequenceDiagramCTOEditPart.MODEL_ID);
	}
}
