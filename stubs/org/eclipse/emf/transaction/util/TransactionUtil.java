/* Stand-in for EMF Transaction (org.eclipse.emf.transaction): written for this project, not the real library. */
package org.eclipse.emf.transaction.util;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/** Finds the transactional editing domain that owns the resource set of a model object or resource. */
public final class TransactionUtil {
	private TransactionUtil() {
	}

	/** The domain of the object's resource set; null if the object is in no resource or the set has no domain. */
	public static TransactionalEditingDomain getEditingDomain(EObject object) {
		return object == null ? null : getEditingDomain(object.eResource());
	}

	/** The domain of the resource's resource set, or null. */
	public static TransactionalEditingDomain getEditingDomain(Resource resource) {
		if (resource == null || resource.getResourceSet() == null) {
			return null;
		}
		for (Adapter a : resource.getResourceSet().eAdapters()) {
			if (a instanceof IEditingDomainProvider p && p.getEditingDomain() instanceof TransactionalEditingDomain d) {
				return d;
			}
		}
		return null;
	}
}
