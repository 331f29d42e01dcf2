/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core.commands): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EStructuralFeature.Setting;
import org.eclipse.emf.ecore.change.ChangeDescription;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Destroys the element of a {@link DestroyElementRequest}: every reference from outside the element (and its
 * contents) to it is removed, notation views showing it are deleted with their edges, and the element is removed
 * from its container. An element that is already detached is left alone.
 */
public class DestroyElementCommand extends EditElementCommand {

	public DestroyElementCommand(DestroyElementRequest request) {
		super(request.getLabel(), request.getElementToDestroy(), request);
	}

	protected EObject getElementToDestroy() {
		return ((DestroyElementRequest) getRequest()).getElementToDestroy();
	}

	@Override
	public boolean canExecute() {
		return getElementToDestroy() != null;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		EObject element = getElementToDestroy();
		if (element == null) {
			return CommandResult.newErrorCommandResult("Nothing to destroy"); //$NON-NLS-1$
		}
		if (isDetached(element)) {
			return CommandResult.newOKCommandResult();
		}
		destroy(element);
		return CommandResult.newOKCommandResult();
	}

	/**
	 * Whether the element is out of the model already: no resource and no container, or only held by the change
	 * description of a recorded transaction (where EMF's change recorder keeps removed objects).
	 */
	static boolean isDetached(EObject element) {
		return element.eResource() == null
				&& (element.eContainer() == null || element.eContainer() instanceof ChangeDescription);
	}

	/** Removes the references to the element and its contents, their views, and the element itself. */
	protected void destroy(EObject element) {
		Set<EObject> subtree = new HashSet<>();
		subtree.add(element);
		for (TreeIterator<EObject> it = element.eAllContents(); it.hasNext();) {
			subtree.add(it.next());
		}
		Resource resource = element.eResource();
		Map<EObject, Collection<Setting>> usages;
		if (resource != null && resource.getResourceSet() != null) {
			usages = EcoreUtil.UsageCrossReferencer.findAll(subtree, resource.getResourceSet());
		} else if (resource != null) {
			usages = EcoreUtil.UsageCrossReferencer.findAll(subtree, resource);
		} else {
			usages = EcoreUtil.UsageCrossReferencer.findAll(subtree, EcoreUtil.getRootContainer(element));
		}
		List<View> views = new ArrayList<>();
		for (Map.Entry<EObject, Collection<Setting>> entry : usages.entrySet()) {
			EObject target = entry.getKey();
			for (Setting setting : entry.getValue()) {
				EObject referrer = setting.getEObject();
				EStructuralFeature feature = setting.getEStructuralFeature();
				if (subtree.contains(referrer)) {
					continue;
				}
				if (referrer instanceof View && "element".equals(feature.getName())) { //$NON-NLS-1$
					if (!views.contains(referrer)) {
						views.add((View) referrer);
					}
					continue;
				}
				if (!feature.isChangeable() || feature.isDerived()) {
					continue;
				}
				if (feature.isMany()) {
					((EList<?>) referrer.eGet(feature, false)).remove(target);
				} else if (referrer.eGet(feature, false) == target) {
					if (feature.isUnsettable()) {
						referrer.eUnset(feature);
					} else {
						referrer.eSet(feature, null);
					}
				}
			}
		}
		for (View view : views) {
			ViewUtil.destroy(view);
		}
		EcoreUtil.remove(element);
	}
}
