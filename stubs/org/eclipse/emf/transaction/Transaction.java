/* Stand-in for EMF Transaction (org.eclipse.emf.transaction): written for this project, not the real library. */
package org.eclipse.emf.transaction;

import org.eclipse.emf.ecore.change.ChangeDescription;

/** A finished (committed, undone or redone) write transaction of an editing domain. */
public interface Transaction {
	TransactionalEditingDomain getEditingDomain();

	/** The changes the transaction made; applyAndReverse() on the domain undoes them (and, applied again, redoes them). */
	ChangeDescription getChangeDescription();
}
