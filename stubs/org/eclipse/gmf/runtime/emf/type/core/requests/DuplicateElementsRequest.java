/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core.requests): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core.requests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

/** Asks to duplicate elements; the command fills the map original -&gt; duplicate. */
public class DuplicateElementsRequest extends AbstractEditCommandRequest {

	private final List elementsToBeDuplicated;

	private final Map allDuplicatedElementsMap = new HashMap();

	public DuplicateElementsRequest(List elementsToBeDuplicated) {
		this(null, elementsToBeDuplicated);
	}

	public DuplicateElementsRequest(TransactionalEditingDomain editingDomain, List elementsToBeDuplicated) {
		super(editingDomain);
		this.elementsToBeDuplicated = elementsToBeDuplicated == null ? new ArrayList() : elementsToBeDuplicated;
	}

	public List getElementsToBeDuplicated() {
		return elementsToBeDuplicated;
	}

	public Map getAllDuplicatedElementsMap() {
		return allDuplicatedElementsMap;
	}

	@Override
	public Object getEditHelperContext() {
		return elementsToBeDuplicated.isEmpty() ? null : elementsToBeDuplicated.get(0);
	}

	@Override
	public List getElementsToEdit() {
		return elementsToBeDuplicated;
	}
}
