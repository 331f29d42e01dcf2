/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.jface.viewers.CellEditor;

/** Direct edit of a text-aware part: the host's parser turns the typed text into the update command. */
public class LabelDirectEditPolicy extends DirectEditPolicy {
	public LabelDirectEditPolicy() {
		super();
	}

	@Override
	protected Command getDirectEditCommand(DirectEditRequest edit) {
		if (!(getHost() instanceof ITextAwareEditPart)) {
			return null;
		}
		ITextAwareEditPart host = (ITextAwareEditPart) getHost();
		CellEditor cellEditor = edit.getCellEditor();
		Object value = cellEditor == null ? null : cellEditor.getValue();
		IParser parser = host.getParser();
		EObject element = host.resolveSemanticElement();
		if (!(value instanceof String) || parser == null || element == null) {
			return null;
		}
		// The adapter here wraps only the semantic element. GMF's policy passes an adapter that
		// also yields the host's notation view.
		ICommand command = parser.getParseCommand(new EObjectAdapter(element), (String) value, 0);
		return command == null || !command.canExecute() ? null : new ICommandProxy(command);
	}

	@Override
	protected void showCurrentEditValue(DirectEditRequest request) {
		if (getHost() instanceof ITextAwareEditPart && request.getCellEditor() != null
				&& request.getCellEditor().getValue() instanceof String) {
			((ITextAwareEditPart) getHost()).setLabelText((String) request.getCellEditor().getValue());
		}
	}
}
