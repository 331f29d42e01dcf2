/*
 * Limits what the sequence diagram root can create or copy. Lifeline creation and duplication
 * return null, so this policy offers no command for them. All other create requests go to the
 * generated base.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DuplicateElementsRequest;

public class SDSequenceDiagramCTOItemSemanticEditPolicy extends
		de.vw.exam.client.design.sd.diagram.generated.edit.policies.SDSequenceDiagramCTOItemSemanticEditPolicy {

	@Override
	protected Command getCreateCommand(CreateElementRequest req) {
		// Lifelines are not created through this policy
		if (SequenceDiagramElementTypes.SDLifelineTO_1004 == req.getElementType()) {
			// Null means this policy contributes no command for creating a lifeline.
			return null;
		}
		return super.getCreateCommand(req);
	}

	@Override
	protected Command getDuplicateCommand(DuplicateElementsRequest req) {
		// Duplicating is not supported
		return null;
	}
}
