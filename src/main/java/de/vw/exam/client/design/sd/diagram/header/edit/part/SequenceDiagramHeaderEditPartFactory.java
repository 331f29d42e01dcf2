package de.vw.exam.client.design.sd.diagram.header.edit.part;

import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderVisualIDRegistry;

import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.notation.View;

public class SequenceDiagramHeaderEditPartFactory extends de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SequenceDiagramHeaderEditPartFactory {

	/**
	 * @generated NOT
	 */
	public EditPart createEditPart(EditPart context, Object model) {
		if (model instanceof View) {
			View view = (View)model;
			switch (SequenceDiagramHeaderVisualIDRegistry.getVisualID(view)) {
				case 1000:
					return new SDSequenceDiagramCTOEditPart(view);
				case 2002:
					return new SimpleNameTOEditPart(view);
				case 2003:
					return new SimpleNameTOEditPart(view);
				case 2004:
					return new SDLifelineTOEditPart(view);
				case 5001:
					return new WrappingLabelEditPart(view);
			}
		}

		final EditPart retVal = super.createEditPart(context, model);
		return retVal;
	}

}
