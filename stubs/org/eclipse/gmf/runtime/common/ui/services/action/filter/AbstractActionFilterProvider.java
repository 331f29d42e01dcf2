/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.services.action.filter;

import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;

/**
 * Base of action filter providers: tests name/value attributes of objects for object contributions.
 * <p>
 * Registration (read by no service in this stand-in: the project's only filter never provides): extension point
 * {@code de.vw.exam.client.design.sd.diagram.actionFilterProviders}, elements {@code <provider class="..."/>}.
 */
public abstract class AbstractActionFilterProvider extends AbstractProvider {

	protected AbstractActionFilterProvider() {
		super();
	}

	public abstract boolean testAttribute(Object target, String name, String value);
}
