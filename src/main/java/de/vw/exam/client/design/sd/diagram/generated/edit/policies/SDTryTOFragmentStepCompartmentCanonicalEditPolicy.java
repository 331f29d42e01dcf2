package de.vw.exam.client.design.sd.diagram.generated.edit.policies;

import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramNodeDescriptor;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramUpdater;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;
import de.vw.exam.shared.ws1.sd.SequenceDiagramPackage;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.CanonicalEditPolicy;
import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SDTryTOFragmentStepCompartmentCanonicalEditPolicy extends CanonicalEditPolicy {

	/**
	 * @generated
	 */
	private Set<EStructuralFeature> myFeaturesToSynchronize;

	/**
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	protected Set getFeaturesToSynchronize() {
		if (myFeaturesToSynchronize == null) {
			myFeaturesToSynchronize = new HashSet<EStructuralFeature>();
			myFeaturesToSynchronize.add(SequenceDiagramPackage.Literals.SD_CONTAINER_STEP_TO__CONTAINED_STEPS);
			myFeaturesToSynchronize.remove(null);
		}
		return myFeaturesToSynchronize;
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	protected List getSemanticChildrenList() {
		View viewObject = (View) getHost().getModel();
		LinkedList<EObject> result = new LinkedList<EObject>();
		List<SequenceDiagramNodeDescriptor> childDescriptors = SequenceDiagramUpdater
				.getSDTryTOFragmentStepCompartment_5008SemanticChildren(viewObject);
		for (SequenceDiagramNodeDescriptor d : childDescriptors) {
			result.add(d.getModelElement());
		}
		return result;
	}

	/**
	 * The view type of a new child view: the visual id the updater found for the element.
	 * @generated
	 */
	protected String getFactoryHint(EObject element) {
		for (SequenceDiagramNodeDescriptor d : SequenceDiagramUpdater.getSDTryTOFragmentStepCompartment_5008SemanticChildren((View) getHost().getModel())) {
			if (d.getModelElement() == element) {
				return SequenceDiagramVisualIDRegistry.getType(d.getVisualID());
			}
		}
		return super.getFactoryHint(element);
	}

}
