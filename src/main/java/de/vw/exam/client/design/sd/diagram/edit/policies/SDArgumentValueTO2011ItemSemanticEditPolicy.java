/*
 * Item semantic policy for argument value element type 2011, registered with that type through the
 * superclass constructor. Its override answers destroy element requests with null rather than a
 * destroy command.
 */
package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.generated.edit.policies.SequenceDiagramBaseItemSemanticEditPolicy;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;

public class SDArgumentValueTO2011ItemSemanticEditPolicy extends
		SequenceDiagramBaseItemSemanticEditPolicy {

	public SDArgumentValueTO2011ItemSemanticEditPolicy() {
		super(SequenceDiagramElementTypes.SDArgumentValueTO_2011);
	}

	@Override
	protected Command getDestroyElementCommand(DestroyElementRequest req) {
	    //do not delete from model
	    return null;
	}

}
