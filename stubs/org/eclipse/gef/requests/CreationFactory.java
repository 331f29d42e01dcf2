/* Stand-in for GEF (org.eclipse.gef.requests): written for this project, not the real library. */
package org.eclipse.gef.requests;

/** Supplies the new object (and its type) of a CreateRequest. */
public interface CreationFactory {
	Object getNewObject();

	Object getObjectType();
}
