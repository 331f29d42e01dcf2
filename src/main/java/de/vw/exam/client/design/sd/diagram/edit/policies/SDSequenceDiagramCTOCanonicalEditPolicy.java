/*
 * Widens the set of model features whose changes trigger canonical synchronization of the diagram.
 * Added are the step text width, lifeline x position and lifeline list, argument values with their
 * argument and value, and text fragment display text.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.shared.ws1.anyeditor.AnyEditorMeta;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;
import de.vw.exam.shared.ws1.types.TypesMeta;

import java.util.Set;

/**
 * Canonical Edit Policy for View-Based Diagrams
 *
 */
public class SDSequenceDiagramCTOCanonicalEditPolicy extends
		de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDSequenceDiagramCTOCanonicalEditPolicy {

	@SuppressWarnings("rawtypes")
	@Override
	protected Set getFeaturesToSynchronize() {
		// The features are added in place to the set returned by the base, so that set must be
		// mutable.
		Set featureSet = super.getFeaturesToSynchronize();
		featureSet.add(SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO_StepTextWidth());
		featureSet.add(SequenceDiagramMeta.PACKAGE.getSDLifelineTO_XPos());
		featureSet.add(SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO_Lifelines());
		featureSet.add(SequenceDiagramMeta.PACKAGE.getSDArgumentValueTO());
		featureSet.add(SequenceDiagramMeta.PACKAGE.getSDArgumentValueTO_Argument());
		featureSet.add(AnyEditorMeta.PACKAGE.getArgumentValueTO_Value());
		featureSet.add(TypesMeta.PACKAGE.getTextFragmentTO_DisplayText());
		return featureSet;
	}
}
