/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core.requests): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

/** A request to edit model elements, answered by the edit helper of the element type of its context. */
public interface IEditCommandRequest {

	/** The editing domain; when none was given it is that of the edited elements. */
	TransactionalEditingDomain getEditingDomain();

	String getLabel();

	void setLabel(String label);

	Object getParameter(String name);

	void setParameter(String name, Object value);

	Map getParameters();

	/** The element whose element type answers the request (container, element to destroy, ...). */
	Object getEditHelperContext();

	/** The elements the request changes. */
	List getElementsToEdit();
}
