/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core.commands): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core.commands;

import java.util.Collection;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.type.core.requests.SetRequest;

/** Sets the requested feature; for a many-valued feature a collection replaces the list, one value is added. */
public class SetValueCommand extends EditElementCommand {

	public SetValueCommand(SetRequest request) {
		super(request.getLabel(), request.getElementToEdit(), request);
	}

	private SetRequest setRequest() {
		return (SetRequest) getRequest();
	}

	@Override
	public boolean canExecute() {
		EObject element = getElementToEdit();
		EStructuralFeature feature = setRequest().getFeature();
		return element != null && feature != null && feature.isChangeable()
				&& element.eClass().getEAllStructuralFeatures().contains(feature);
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		if (!canExecute()) {
			return CommandResult.newErrorCommandResult("Invalid set request"); //$NON-NLS-1$
		}
		EObject element = getElementToEdit();
		EStructuralFeature feature = setRequest().getFeature();
		Object value = setRequest().getValue();
		if (feature.isMany()) {
			@SuppressWarnings("unchecked")
			EList<Object> list = (EList<Object>) element.eGet(feature);
			if (value instanceof Collection) {
				list.clear();
				list.addAll((Collection<?>) value);
			} else if (value != null) {
				list.add(value);
			}
		} else {
			element.eSet(feature, value);
		}
		return CommandResult.newOKCommandResult();
	}
}
