/*
 * Adds the step text width, the lifeline x position, the lifeline list and three lifeline display
 * flags to the features the generated canonical policy watches. Changes to any of these then also
 * cause the diagram's views to be synchronized with the model. handleNotificationEvent only passes
 * events on to the superclass.
 */
package de.vw.exam.client.design.sd.diagram.header.edit.policies;

import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;

import java.util.Set;

import org.eclipse.emf.common.notify.Notification;

/**
 * Sequence-Diagram-allgemeine Actions handeln.
 */
public class SDSequenceDiagramCTOCanonicalEditPolicy
        extends
        de.vw.exam.client.design.sd.diagram.header.generated.edit.policies.SDSequenceDiagramCTOCanonicalEditPolicy {

    @Override
    protected Set getFeaturesToSynchronize() {
        // The set returned by the superclass gets the extra features added and is then returned
        // itself.
        Set featureSet = super.getFeaturesToSynchronize();
        featureSet.add(SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO_StepTextWidth());
        featureSet.add(SequenceDiagramMeta.PACKAGE.getSDLifelineTO_XPos());
        featureSet.add(SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO_Lifelines());
        featureSet.add(SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO_ShowLifelineFullnames());
        featureSet.add(SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO_ShowLifelineStereotypes());
        featureSet.add(SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO_ShowLifelineTwoRows());
        return featureSet;
    }

    /** {@inheritDoc} */
    @Override
    protected void handleNotificationEvent(Notification event) {
        // Delegates unchanged, so notification handling is the same as in the generated policy.
        super.handleNotificationEvent(event);
    }
}
