/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core.requests): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Asks to move elements into a target container. {@link #getElementsToMove()} maps each element to the
 * containment feature of the target it goes into (null: the command picks a fitting one).
 */
public class MoveRequest extends AbstractEditCommandRequest {

	private final EObject targetContainer;

	private final Map<EObject, EReference> elementsToMove = new LinkedHashMap<>();

	public MoveRequest(EObject targetContainer, EObject elementToMove) {
		this(null, targetContainer, elementToMove);
	}

	public MoveRequest(EObject targetContainer, List elementsToMove) {
		this(null, targetContainer, elementsToMove);
	}

	public MoveRequest(TransactionalEditingDomain editingDomain, EObject targetContainer, EObject elementToMove) {
		super(editingDomain);
		this.targetContainer = targetContainer;
		if (elementToMove != null) {
			elementsToMove.put(elementToMove, null);
		}
		setLabel("Move"); //$NON-NLS-1$
	}

	public MoveRequest(TransactionalEditingDomain editingDomain, EObject targetContainer, List elementsToMove) {
		this(editingDomain, targetContainer, (EObject) null);
		if (elementsToMove != null) {
			for (Object o : elementsToMove) {
				if (o instanceof EObject) {
					this.elementsToMove.put((EObject) o, null);
				}
			}
		}
	}

	public EObject getTargetContainer() {
		return targetContainer;
	}

	public Map getElementsToMove() {
		return elementsToMove;
	}

	public EReference getTargetFeature(EObject element) {
		return elementsToMove.get(element);
	}

	public void setTargetFeature(EObject element, EReference feature) {
		elementsToMove.put(element, feature);
	}

	@Override
	public Object getEditHelperContext() {
		return targetContainer;
	}

	@Override
	public List getElementsToEdit() {
		List<Object> result = new ArrayList<>();
		if (targetContainer != null) {
			result.add(targetContainer);
		}
		result.addAll(elementsToMove.keySet());
		return result;
	}
}
