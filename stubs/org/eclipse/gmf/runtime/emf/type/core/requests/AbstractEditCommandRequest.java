/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core.requests): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;

/** Label, parameters and editing domain shared by all edit requests. */
public abstract class AbstractEditCommandRequest implements IEditCommandRequest {

	private TransactionalEditingDomain editingDomain;

	private String label;

	private final Map<String, Object> parameters = new HashMap<>();

	protected AbstractEditCommandRequest(TransactionalEditingDomain editingDomain) {
		this.editingDomain = editingDomain;
	}

	@Override
	public TransactionalEditingDomain getEditingDomain() {
		if (editingDomain == null) {
			for (Object o : getElementsToEdit()) {
				if (o instanceof EObject) {
					editingDomain = TransactionUtil.getEditingDomain((EObject) o);
					if (editingDomain != null) {
						break;
					}
				}
			}
		}
		return editingDomain;
	}

	public void setEditingDomain(TransactionalEditingDomain editingDomain) {
		this.editingDomain = editingDomain;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public Object getParameter(String name) {
		return parameters.get(name);
	}

	@Override
	public void setParameter(String name, Object value) {
		if (value == null) {
			parameters.remove(name);
		} else {
			parameters.put(name, value);
		}
	}

	@Override
	public Map getParameters() {
		return parameters;
	}

	public void addParameters(Map newParameters) {
		if (newParameters != null) {
			for (Object e : newParameters.entrySet()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
				setParameter(String.valueOf(entry.getKey()), entry.getValue());
			}
		}
	}

	@Override
	public List getElementsToEdit() {
		Object context = getEditHelperContext();
		return context == null ? Collections.emptyList() : Collections.singletonList(context);
	}
}
