package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.directedit.locator.CellEditorLocatorAccess;

/**
 * @generated
 */
@SuppressWarnings("restriction")
public class SequenceDiagramEditPartFactory implements EditPartFactory {

	/**
	 * @generated
	 */
	@Override
	public EditPart createEditPart(final EditPart context, final Object model) {
		if (model instanceof View) {
			final View view = (View) model;
			switch (SequenceDiagramVisualIDRegistry.getVisualID(view)) {

			case 79:
				return new SDSequenceDiagramCTOEditPart(view);

			case 1001:
				return new SDReturnTORootEditPart(view);

			case 1002:
				return new SimpleNameTORootEditPart(view);

			case 1003:
				return new PlaceholderNameTORootEditPart(view);

			case 1004:
				return new SDLifelineTORootEditPart(view);

			case 2002:
				return new SDAltTOEditPart(view);

			case 5002:
				return new SDAltTOFragmentStepCompartmentEditPart(view);

			case 5003:
				return new SDAltTOFragmentSubFragmentCompartmentEditPart(view);

			case 4008:
				return new SDAltTO4008LabelEditPart(view);

			case 2003:
				return new SDAltNextTOEditPart(view);

			case 5004:
				return new SDAltNextTOFragmentStepCompartmentEditPart(view);

			case 4007:
				return new SDAltNextTO4007LabelEditPart(view);

			case 2004:
				return new SDBreakTOEditPart(view);

			case 5005:
				return new SDBreakTOFragmentStepCompartmentEditPart(view);

			case 4006:
				return new SDBreakTO4006LabelEditPart(view);

			case 2005:
				return new SDForTOEditPart(view);

			case 5006:
				return new SDForTOFragmentStepCompartmentEditPart(view);

			case 4005:
				return new SDForTO4005LabelEditPart(view);

			case 2006:
				return new SDReturnTOEditPart(view);

			case 5007:
				return new SDReturnTOFragmentStepCompartmentEditPart(view);

			case 4004:
				return new SDReturnTO4004LabelEditPart(view);

			case 2007:
				return new SDTryTOEditPart(view);

			case 5008:
				return new SDTryTOFragmentStepCompartmentEditPart(view);

			case 5009:
				return new SDTryTOFragmentSubFragmentCompartmentEditPart(view);

			case 2008:
				return new SDCatchTOEditPart(view);

			case 5010:
				return new SDCatchTOFragmentStepCompartmentEditPart(view);

			case 4003:
				return new SDCatchTO4003LabelEditPart(view);

			case 2013:
				return new SDFinallyTOEditPart(view);

			case 5011:
				return new SDFinallyTOFragmentStepCompartmentEditPart(view);

			case 2001:
				return new SDWhileTOEditPart(view);

			case 5001:
				return new SDWhileTOFragmentStepCompartmentEditPart(view);

			case 4009:
				return new SDWhileTO4009LabelEditPart(view);

			case 2009:
				return new SDCallStepTOEditPart(view);

			case 2010:
				return new SDOperationCallTOEditPart(view);

			case 4002:
				return new SDOperationCallTO4002LabelEditPart(view);

			case 4001:
				return new SDArgumentValueTO4001LabelEditPart(view);

			case 2011:
				return new SDArgumentValueTO2011EditPart(view);

			case 2012:
				return new SDTestFlowRefTOEditPart(view);

			case 3001:
				return new SDOperationCallTOLinkEditPart(view);

			}
		}
		return createUnrecognizedEditPart(context, model);
	}

	/**
	 * @generated
	 */
	private EditPart createUnrecognizedEditPart(final EditPart context, final Object model) {
		// Handle creation of unrecognized child node EditParts here
		return null;
	}

	/**
	 * @generated
	 */
	public static CellEditorLocator getTextCellEditorLocator(final ITextAwareEditPart source) {
		return CellEditorLocatorAccess.INSTANCE.getTextCellEditorLocator(source);
	}

}
