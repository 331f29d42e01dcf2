/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.core.service): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.core.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Base provider keeping its change listeners. */
public abstract class AbstractProvider implements IProvider {

	private final List<IProviderChangeListener> listeners = new CopyOnWriteArrayList<>();

	protected AbstractProvider() {
		super();
	}

	@Override
	public void addProviderChangeListener(IProviderChangeListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeProviderChangeListener(IProviderChangeListener listener) {
		listeners.remove(listener);
	}

	/** Tells the listeners that this provider's answers changed. */
	protected void fireProviderChange(ProviderChangeEvent event) {
		for (IProviderChangeListener l : listeners) {
			l.providerChanged(event);
		}
	}
}
