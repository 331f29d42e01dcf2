package de.vw.exam.client.design.sd.diagram.header.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SequenceDiagramHeaderEditPartFactory implements EditPartFactory {

	/**
	 * @generated
	 */
	@Override
	public EditPart createEditPart(EditPart context, Object model) {
		if (model instanceof View) {
			View view = (View) model;
			switch (SequenceDiagramHeaderVisualIDRegistry.getVisualID(view)) {

			case 1000:
				return new SDSequenceDiagramCTOEditPart(view);

			case 2002:
				return new SimpleNameTOEditPart(view);

			case 2003:
				return new PlaceholderNameTOEditPart(view);

			case 2004:
				return new SDLifelineTOEditPart(view);

			case 5001:
				return new WrappingLabelEditPart(view);
			}
		}
		return createUnrecognizedEditPart(context, model);
	}

	/**
	 * @generated
	 */
	private EditPart createUnrecognizedEditPart(EditPart context, Object model) {
		// Handle creation of unrecognized child node EditParts here
		return null;
	}
}
