/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core.edithelper): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core.edithelper;

import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.MoveElementsCommand;
import org.eclipse.gmf.runtime.emf.type.core.commands.SetValueCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DuplicateElementsRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.MoveRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.SetRequest;

/**
 * Dispatches a request to the matching {@code getXxxCommand}. Moves and sets get real commands
 * ({@link MoveElementsCommand}, {@link SetValueCommand}); creation, relationships, destruction, reorientation and
 * duplication are left to the semantic edit policies (null here) unless a subclass answers them.
 */
public abstract class AbstractEditHelper implements IEditHelper {

	protected AbstractEditHelper() {
		super();
	}

	@Override
	public ICommand getEditCommand(IEditCommandRequest request) {
		// Unlike GMF, whose edit helper first gathers the edit helper advice registered for the
		// request's context and wraps before-advice, this command and after-advice into one
		// composite command, this stub dispatches straight to the matching getXxxCommand and
		// applies no advice.
		if (request instanceof CreateRelationshipRequest) {
			return getCreateRelationshipCommand((CreateRelationshipRequest) request);
		}
		if (request instanceof CreateElementRequest) {
			return getCreateCommand((CreateElementRequest) request);
		}
		if (request instanceof DestroyElementRequest) {
			return getDestroyElementCommand((DestroyElementRequest) request);
		}
		if (request instanceof MoveRequest) {
			return getMoveCommand((MoveRequest) request);
		}
		if (request instanceof SetRequest) {
			return getSetCommand((SetRequest) request);
		}
		if (request instanceof ReorientRelationshipRequest) {
			return getReorientRelationshipCommand((ReorientRelationshipRequest) request);
		}
		if (request instanceof DuplicateElementsRequest) {
			return getDuplicateCommand((DuplicateElementsRequest) request);
		}
		return null;
	}

	@Override
	public boolean canEdit(IEditCommandRequest request) {
		ICommand command = getEditCommand(request);
		return command != null && command.canExecute();
	}

	protected ICommand getCreateCommand(CreateElementRequest req) {
		return null;
	}

	protected ICommand getCreateRelationshipCommand(CreateRelationshipRequest req) {
		return null;
	}

	protected ICommand getDestroyElementCommand(DestroyElementRequest req) {
		return null;
	}

	protected ICommand getMoveCommand(MoveRequest req) {
		return new MoveElementsCommand(req);
	}

	protected ICommand getSetCommand(SetRequest req) {
		return new SetValueCommand(req);
	}

	protected ICommand getReorientRelationshipCommand(ReorientRelationshipRequest req) {
		return null;
	}

	protected ICommand getDuplicateCommand(DuplicateElementsRequest req) {
		return null;
	}
}
