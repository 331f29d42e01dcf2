/*
 * Creates edit parts for sequence diagram views, picking a custom subclass from the visual ID the
 * registry reports for a View. Models that are not views, and views whose ID has no case here, go
 * to the generated factory in the superclass, so only the listed IDs are replaced.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;

import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.notation.View;

/**
 * {@link org.eclipse.gef.EditPartFactory} that instantiates the custom
 * {@link org.eclipse.gef.EditPart}s required to make the exam sequence diagram
 * interact with the exam backend.
 */
public class SequenceDiagramEditPartFactory extends
		de.vw.exam.client.design.sd.diagram.generated.edit.parts.SequenceDiagramEditPartFactory {

	@Override
	public EditPart createEditPart(EditPart context, Object model) {
		if (model instanceof View) {
			View view = (View) model;
			switch (SequenceDiagramVisualIDRegistry.getVisualID(view)) {
				
					case 79:
						return new SDSequenceDiagramCTOEditPart(view);



				case 1001:
					return new SDReturnTORootEditPart(view);

				// Both 1002 and 1003 map to SimpleNameTORootEditPart; each other listed ID maps to
				// its own class.
				case 1002:
					return new SimpleNameTORootEditPart(view);
				case 1003:
					return new SimpleNameTORootEditPart(view);
					
				case 1004:
					return new SDLifelineTOEditPart(view);
					
					
				case 2009:
					return new SDCallStepTOEditPart(view);
				
				case 2010:
					return new SDOperationCallTOEditPart(view);
					
				case 2011:
					return new SDArgumentValueTOEditPart(view);
					
				case 2012:
					return new SDTestFlowRefTOEditPart(view);
					
				case 3001:
					return new SDOperationCallTOLinkEditPart(view);



					
				case 4001:
					return new SDArgumentValueTO4001LabelEditPart(view);
					
				case 4002:
					return new SDOperationCallTO4002LabelEditPart(view);


				case 4003:
					return new SDCatchTOLabelEditPart(view);

				case 4004:
					return new SDReturnTO4004LabelEditPart(view);
					
				case 4005:
					return new SDForTOLabelEditPart(view);

				case 4006:
					return new SDBreakTO4006LabelEditPart(view);
					
				case 4007:
					return new SDAltNextTO4007LabelEditPart(view);
					
				case 4008:
					return new SDAltTO4008LabelEditPart(view);
					
				case 4009:
					return new SDWhileTO4009LabelEditPart(view);
				

				case 5009:
					return new SDTryTOFragmentSubFragmentCompartmentEditPart(view);

				// Unmatched IDs break out of the switch so the superclass factory handles them.
				default:
					break;
			}
		}
		return super.createEditPart(context, model);
	}
}
