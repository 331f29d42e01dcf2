package de.vw.exam.client.design.sd.diagram.header.generated.edit.policies;

import de.vw.exam.client.design.sd.diagram.header.generated.edit.commands.SDLifelineTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.header.generated.providers.SequenceDiagramHeaderElementTypes;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.SemanticEditPolicy;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Semantic requests on the header diagram: creation of lifelines.
 *
 * @generated
 */
public class SDSequenceDiagramCTOItemSemanticEditPolicy extends SemanticEditPolicy {

	/**
	 * @generated
	 */
	@Override
	protected Command getSemanticCommand(IEditCommandRequest request) {
		if (request instanceof CreateElementRequest) {
			CreateElementRequest req = (CreateElementRequest) request;
			if (req.getContainer() == null && getHost() instanceof IGraphicalEditPart) {
				View view = ((IGraphicalEditPart) getHost()).getNotationView();
				req.setContainer(view == null ? null : view.getElement());
			}
			Command command = getCreateCommand(req);
			if (command != null) {
				return command;
			}
		}
		return super.getSemanticCommand(request);
	}

	/**
	 * @generated
	 */
	protected Command getCreateCommand(CreateElementRequest req) {
		if (SequenceDiagramHeaderElementTypes.SDLifelineTO_2004 == req.getElementType()) {
			return getGEFWrapper(new SDLifelineTOCreateCommand(req));
		}
		return null;
	}

	/**
	 * @generated
	 */
	protected final Command getGEFWrapper(ICommand cmd) {
		return new ICommandProxy(cmd);
	}
}
