/* Stand-in for EMF Transaction (org.eclipse.emf.transaction): written for this project, not the real library. */
package org.eclipse.emf.transaction;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;

/**
 * An editing domain whose model changes run as transactions under the domain's lock. The implementation,
 * {@link TransactionalEditingDomainImpl}, also offers the helpers for running recorded write transactions with
 * undo/redo (see its class comment). Domains are found from a model object with
 * {@link org.eclipse.emf.transaction.util.TransactionUtil#getEditingDomain(org.eclipse.emf.ecore.EObject)}.
 */
public interface TransactionalEditingDomain extends EditingDomain {

	/** Runs the code with exclusive (read) access to the model; re-entrant for the thread that holds the lock. */
	void runExclusive(Runnable read) throws InterruptedException;

	interface Factory {
		Factory INSTANCE = new Factory() {
			@Override
			public TransactionalEditingDomain createEditingDomain() {
				return new TransactionalEditingDomainImpl(null, null);
			}

			@Override
			public TransactionalEditingDomain createEditingDomain(ResourceSet resourceSet) {
				return new TransactionalEditingDomainImpl(null, resourceSet);
			}
		};

		/** A new domain with a new resource set. */
		TransactionalEditingDomain createEditingDomain();

		/** A new domain on the given resource set (it must not belong to another domain). */
		TransactionalEditingDomain createEditingDomain(ResourceSet resourceSet);
	}
}
