/*
 * Adds, replaces and removes edit policies on sequence diagram edit parts according to their type.
 * provides accepts every policy request that carries an edit part, and createEditPolicies then
 * runs a chain of independent type checks. One edit part can match several checks, and a later
 * install under the same role replaces an earlier one, so the order of the checks decides which
 * policy stays. Listener registration is ignored.
 */
package de.vw.exam.client.design.sd.diagram.providers;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDTestFlowRefTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.policies.ArgumentValueNonResizeableEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.CallerGraphicalNodeEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.ComponentEditPolicyWithtDestroyRetarget;
import de.vw.exam.client.design.sd.diagram.edit.policies.DuplicateEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.GuardLabelDirectEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.NonResizableEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.PasteEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SDArgumentValueTO2011ItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SDCallStepSimplificationEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SDCallStepSimplificationInAltEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SDCallStepSimplificationInTryEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SDCallStepTOItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SDLifelineTOCanonicalEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SDLifelineTOItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SDOperationCallTOCanonicalEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SDOperationCallTOLinkItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SDReturnTORootDragDropEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SDSequenceDiagramCTOCanonicalEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SDSequenceDiagramCTOItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SequenceDiagramCompartmentDragDropEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SequenceDiagramDragDropEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SequenceDiagramEditPolicyUtils;
import de.vw.exam.client.design.sd.diagram.edit.policies.SequenceDiagramLayoutEditPolicy;
import de.vw.exam.client.design.sd.diagram.edit.policies.SimpleNameTORootItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTO4007LabelEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTO4008LabelEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO2011EditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO4001LabelEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDBreakTO4006LabelEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDLifelineTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTO4004LabelEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTryTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDWhileTO4009LabelEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SimpleNameTORootEditPart;
import de.vw.exam.shared.ws1.sd.SequenceDiagramPackage;

import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.common.core.service.IProviderChangeListener;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.services.editpolicy.CreateEditPoliciesOperation;
import org.eclipse.gmf.runtime.diagram.ui.services.editpolicy.IEditPolicyProvider;

public class SequenceDiagramEditPolicyProvider implements IEditPolicyProvider {

	/**
	 * Registration is dropped, so this provider never reports changes to listeners.
	 */
	public void addProviderChangeListener(IProviderChangeListener listener) {
		// do nothing
	}

	public boolean provides(IOperation operation) {
		// Any edit part is accepted here; narrowing to sequence diagram types happens only through
		// the instanceof checks in createEditPolicies.
		if (operation instanceof CreateEditPoliciesOperation) {
			CreateEditPoliciesOperation op = (CreateEditPoliciesOperation) operation;
			if (op.getEditPart() != null) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public void removeProviderChangeListener(IProviderChangeListener listener) {
		// do nothing
	}

	public void createEditPolicies(EditPart editPart) {
		// Call steps lose the default graphical node role, which takes away the standard
		// connection creation handling from them.
		if (editPart instanceof SDCallStepTOEditPart) {
			editPart.installEditPolicy("SemanticPolicy",
					new SDCallStepTOItemSemanticEditPolicy());
			editPart.installEditPolicy("AddSimplifiedCall",
					new SDCallStepSimplificationEditPolicy());
			editPart.removeEditPolicy("GraphicalNodeEditPolicy");
		}
		// Operation calls drop the default drag and drop role instead of replacing it, so drops on
		// them fall to whatever other policies handle them.
		if (editPart instanceof SDOperationCallTOEditPart) {
			editPart.removeEditPolicy("DragDropPolicy");
			editPart.installEditPolicy("Canonical",
					new SDOperationCallTOCanonicalEditPolicy());
		}
		if (editPart instanceof SDLifelineTORootEditPart) {
			editPart.installEditPolicy("Canonical",
					new SDLifelineTOCanonicalEditPolicy());
			editPart.installEditPolicy("SemanticPolicy",
					new SDLifelineTOItemSemanticEditPolicy());
		}
		// The diagram container loses its layout role here, so it gets no layout policy from this
		// method.
		if (editPart instanceof SDSequenceDiagramCTOEditPart) {
			editPart.installEditPolicy("Canonical",
					new SDSequenceDiagramCTOCanonicalEditPolicy());
			editPart.installEditPolicy("SemanticPolicy",
					new SDSequenceDiagramCTOItemSemanticEditPolicy());
			editPart.removeEditPolicy("LayoutEditPolicy");
		}

		// Return roots are matched again further down; this layout policy adds new children to the
		// container step's contained steps feature.
		if (editPart instanceof SDReturnTORootEditPart) {
			editPart.installEditPolicy("LayoutEditPolicy",
			        new SequenceDiagramLayoutEditPolicy(SequenceDiagramPackage.Literals.SD_CONTAINER_STEP_TO__CONTAINED_STEPS));
		}

		if (editPart instanceof SimpleNameTORootEditPart) {
			editPart.installEditPolicy("SemanticPolicy",
					new SimpleNameTORootItemSemanticEditPolicy());
			editPart.installEditPolicy("GraphicalNodeEditPolicy",
					new CallerGraphicalNodeEditPolicy());
		}
		if(editPart instanceof SDReturnTORootEditPart) {
			editPart.installEditPolicy("AddSimplifiedCall", new SDCallStepSimplificationEditPolicy());
			editPart.installEditPolicy("DragDropPolicy", new SDReturnTORootDragDropEditPolicy());
		}
		if (editPart instanceof SDTryTOFragmentSubFragmentCompartmentEditPart) {
			// If try or alt compartments also pass checkIsStepCompartment, the generic
			// simplification policy installed further down replaces these specific ones under the
			// same role.
			editPart.installEditPolicy("AddSimplifiedCall", new SDCallStepSimplificationInTryEditPolicy());
		}
		if (editPart instanceof SDAltTOFragmentSubFragmentCompartmentEditPart) {
			editPart.installEditPolicy("AddSimplifiedCall",
					new SDCallStepSimplificationInAltEditPolicy());
		}
		// installDNDPolicies sets the drag and drop and layout roles; if an edit part is also a
		// fragment compartment, the next block replaces its drag and drop policy.
		if (SequenceDiagramEditPolicyUtils.checkIsStepCompartment(editPart)) {
			installDNDPolicies(editPart);
		}
		// Alt compartments put new children into the ALT_NEXT feature and try compartments into
		// CATCH; any other fragment compartment keeps whatever layout policy it already had.
		if (SequenceDiagramEditPolicyUtils.checkIsFragmentCompartment(editPart)) {
			editPart.installEditPolicy("DragDropPolicy",
                    new SequenceDiagramCompartmentDragDropEditPolicy());
			if (editPart instanceof SDAltTOFragmentSubFragmentCompartmentEditPart)
				editPart.installEditPolicy("LayoutEditPolicy",
				        new SequenceDiagramLayoutEditPolicy(SequenceDiagramPackage.Literals.SD_ALT_TO__ALT_NEXT));
			else if (editPart instanceof SDTryTOFragmentSubFragmentCompartmentEditPart)
				editPart.installEditPolicy("LayoutEditPolicy",
						new SequenceDiagramLayoutEditPolicy(SequenceDiagramPackage.Literals.SD_TRY_TO__CATCH));
		}
		// Argument value nodes get drag and drop, a component policy that retargets destroy
		// requests, their own semantic policy and a non-resizable primary drag policy under GEF's
		// primary drag role.
		if (editPart instanceof SDArgumentValueTO2011EditPart) {
			editPart.installEditPolicy("DragDropPolicy",
					new SequenceDiagramDragDropEditPolicy());
			editPart.installEditPolicy("ComponentEditPolicy",
					new ComponentEditPolicyWithtDestroyRetarget());
			editPart.installEditPolicy("SemanticPolicy",
					new SDArgumentValueTO2011ItemSemanticEditPolicy());
			editPart.installEditPolicy("PrimaryDrag Policy",new ArgumentValueNonResizeableEditPolicy());
		}
		
		// The cast is needed only for the first install; both calls act on the same edit part.
		if (editPart instanceof SDArgumentValueTO4001LabelEditPart) {
			SDArgumentValueTO4001LabelEditPart argument = (SDArgumentValueTO4001LabelEditPart) editPart;
			argument.installEditPolicy("DirectEditPolicy",
					new GuardLabelDirectEditPolicy());
			editPart.installEditPolicy("PrimaryDrag Policy",new ArgumentValueNonResizeableEditPolicy());
		}
		if (editPart instanceof SDOperationCallTOLinkEditPart) {
			editPart.installEditPolicy("SemanticPolicy",
					new SDOperationCallTOLinkItemSemanticEditPolicy());
		}
		// These five label types share guard-style direct editing and the diagram's drag and drop
		// handling.
		if (editPart instanceof SDAltTO4008LabelEditPart
				|| editPart instanceof SDAltNextTO4007LabelEditPart
				|| editPart instanceof SDWhileTO4009LabelEditPart
				|| editPart instanceof SDBreakTO4006LabelEditPart
                || editPart instanceof SDReturnTO4004LabelEditPart) {
			editPart.installEditPolicy("DirectEditPolicy",
					new GuardLabelDirectEditPolicy());
			editPart.installEditPolicy("DragDropPolicy",
					new SequenceDiagramDragDropEditPolicy());
			
		}
		// This runs after the try and alt specific installs, so for any compartment matching both,
		// the generic simplification policy is the one that stays.
		if (SequenceDiagramEditPolicyUtils.checkIsStepCompartment(editPart)) {
			editPart.installEditPolicy("AddSimplifiedCall",
					new SDCallStepSimplificationEditPolicy());
		}
		// Steps and the return root get paste and duplicate under the custom sd roles.
		if (SequenceDiagramEditPolicyUtils.checkIsStep(editPart) || editPart instanceof SDReturnTORootEditPart) {
			editPart.installEditPolicy("sd_paste_role", new PasteEditPolicy());
            editPart.installEditPolicy("sd_duplicate_role", new DuplicateEditPolicy());
		}
		// Every shape compartment can be duplicated, whether or not it is a step compartment.
		if (editPart instanceof ShapeCompartmentEditPart) {
		    editPart.installEditPolicy("sd_duplicate_role", new DuplicateEditPolicy());
		}

		// Shape compartments lose the primary drag role, so they cannot be moved or resized
		// through it; this runs after every primary drag install above except the one for test
		// flow references.
		if (editPart instanceof ShapeCompartmentEditPart) {
			editPart.removeEditPolicy("PrimaryDrag Policy");
		}
		// Test flow references keep a primary drag policy, but a non-resizable one.
		if(editPart instanceof SDTestFlowRefTOEditPart){
			editPart.installEditPolicy("PrimaryDrag Policy",
					new NonResizableEditPolicy());
		}
			// This runs for every edit part passed in, and provides accepts any edit part, so
			// decoration policies are removed from all of them, including ones outside the
			// sequence diagram types.
			editPart.removeEditPolicy("DecorationPolicy");
	}

	/**
	 * Shared by every step compartment; its layout policy adds children to the contained steps
	 * feature, as on the return root.
	 */
	private static void installDNDPolicies(EditPart editPart) {
		editPart.installEditPolicy("DragDropPolicy",
				new SequenceDiagramDragDropEditPolicy());
		editPart.installEditPolicy("LayoutEditPolicy",
				new SequenceDiagramLayoutEditPolicy(SequenceDiagramPackage.Literals.SD_CONTAINER_STEP_TO__CONTAINED_STEPS));
	}
}
