/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.services.action.global;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.gmf.runtime.common.core.service.ProviderPriority;
import org.eclipse.gmf.runtime.common.core.service.Service;

/**
 * Finds the global action handler for a context: the first registered handler (highest priority first) whose
 * {@link IGlobalActionHandler#canHandle} answers true.
 * <p>
 * Registration: extension point {@value #EXTENSION_POINT_ID}, elements
 * {@code <handler class="<IGlobalActionHandler class>" priority="..."/>}.
 */
public class GlobalActionHandlerService {

	public static final String EXTENSION_POINT_ID = "de.vw.exam.client.design.sd.diagram.globalActionHandlerProviders"; //$NON-NLS-1$

	private static final GlobalActionHandlerService INSTANCE = new GlobalActionHandlerService();

	private List<IGlobalActionHandler> handlers;

	public static GlobalActionHandlerService getInstance() {
		return INSTANCE;
	}

	/**
	 * Real GMF registers IGlobalActionHandlerProvider classes matched to view ids and element
	 * types. This stub instead creates handler classes directly and returns the first one, in
	 * priority order, whose canHandle answers true.
	 */
	private synchronized List<IGlobalActionHandler> handlers() {
		if (handlers == null) {
			handlers = new ArrayList<>();
			List<ProviderPriority> priorities = new ArrayList<>();
			for (IConfigurationElement element : Service.getConfigurationElements(EXTENSION_POINT_ID)) {
				if (!"handler".equals(element.getName())) { //$NON-NLS-1$
					continue;
				}
				try {
					Object handler = Service.createExtension(element, "class"); //$NON-NLS-1$
					if (handler instanceof IGlobalActionHandler) {
						ProviderPriority priority = ProviderPriority.parse(element.getAttribute("priority")); //$NON-NLS-1$
						int i = 0;
						while (i < priorities.size() && priorities.get(i).compareTo(priority) >= 0) {
							i++;
						}
						priorities.add(i, priority);
						handlers.add(i, (IGlobalActionHandler) handler);
					}
				} catch (CoreException | RuntimeException | LinkageError e) {
					System.err.println("[GMF service] cannot create global action handler " + element.getAttribute("class") //$NON-NLS-1$ //$NON-NLS-2$
							+ ": " + e); //$NON-NLS-1$
				}
			}
		}
		return handlers;
	}

	public synchronized void addHandler(IGlobalActionHandler handler) {
		handlers().add(handler);
	}

	public IGlobalActionHandler getGlobalActionHandler(IGlobalActionContext context) {
		for (IGlobalActionHandler handler : new ArrayList<>(handlers())) {
			try {
				if (handler.canHandle(context)) {
					return handler;
				}
			} catch (RuntimeException e) {
				System.err.println("[GMF service] global action handler failed: " + e); //$NON-NLS-1$
			}
		}
		return null;
	}
}
