/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core.commands): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core.commands;

import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.type.core.requests.MoveRequest;

/**
 * Moves the elements of a {@link MoveRequest} into its target container, each into the feature the request names
 * or else into the first containment feature of the target that accepts it.
 */
public class MoveElementsCommand extends EditElementCommand {

	public MoveElementsCommand(MoveRequest request) {
		super(request.getLabel(), request.getTargetContainer(), request);
	}

	private MoveRequest moveRequest() {
		return (MoveRequest) getRequest();
	}

	/** The containment feature of the target that takes the element, or null. */
	protected EReference getTargetFeature(EObject element) {
		EReference feature = moveRequest().getTargetFeature(element);
		EObject target = getElementToEdit();
		if (feature != null || target == null) {
			return feature;
		}
		for (EReference ref : target.eClass().getEAllContainments()) {
			if (ref.isChangeable() && !ref.isDerived() && ref.getEReferenceType().isInstance(element)) {
				return ref;
			}
		}
		return null;
	}

	@Override
	public boolean canExecute() {
		if (getElementToEdit() == null || moveRequest().getElementsToMove().isEmpty()) {
			return false;
		}
		for (Object element : moveRequest().getElementsToMove().keySet()) {
			if (getTargetFeature((EObject) element) == null) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		if (!canExecute()) {
			return CommandResult.newErrorCommandResult("Invalid move request"); //$NON-NLS-1$
		}
		EObject target = getElementToEdit();
		for (Object o : moveRequest().getElementsToMove().entrySet()) {
			EObject element = (EObject) ((Map.Entry<?, ?>) o).getKey();
			EReference feature = getTargetFeature(element);
			if (feature.isMany()) {
				@SuppressWarnings("unchecked")
				EList<Object> list = (EList<Object>) target.eGet(feature);
				if (!list.contains(element)) {
					list.add(element);
				}
			} else {
				target.eSet(feature, element);
			}
		}
		return CommandResult.newOKCommandResult(moveRequest().getElementsToMove().keySet());
	}
}
