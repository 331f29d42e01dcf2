package de.vw.exam.client.design.sd.diagram.edit.policies;

import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.GraphicalNodeEditPolicy;

/**
 * Only the connection creation feedback is suppressed; nothing else is overridden.
 */
public class CallerGraphicalNodeEditPolicy extends GraphicalNodeEditPolicy
{
    /**
     * Shows no feedback while a connection is being created.
     */
    protected void showCreationFeedback(final CreateConnectionRequest request) {
    }

}
