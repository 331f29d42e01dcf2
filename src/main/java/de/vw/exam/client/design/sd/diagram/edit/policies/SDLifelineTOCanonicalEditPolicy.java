/*
 * Canonical policy for lifelines that reports an empty semantic child list and names the
 * lifeline's x position as the only feature to synchronise on.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.CanonicalEditPolicy;

public class SDLifelineTOCanonicalEditPolicy extends CanonicalEditPolicy {

	private HashSet<EStructuralFeature> featureSet;

	@Override
	@SuppressWarnings("rawtypes")
	protected List getSemanticChildrenList() {

		LinkedList<EObject> result = new LinkedList<EObject>();
		return result;
	}

	@Override
	protected Set<EStructuralFeature> getFeaturesToSynchronize() {
		// A fresh set is built on each call and kept in the field.
		featureSet = new HashSet<EStructuralFeature>();
		featureSet.add(SequenceDiagramMeta.PACKAGE.getSDLifelineTO_XPos());
		return featureSet;
	}

	@Override
	public void deactivate() {
		// Deactivation reaches the superclass only while the host still resolves to a semantic
		// element; otherwise it is skipped.
		if (getSemanticHost() != null) {
			super.deactivate();
		}
	}
}
