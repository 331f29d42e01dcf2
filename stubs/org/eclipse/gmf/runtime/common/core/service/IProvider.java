/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.core.service): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.core.service;

/** A contribution to a service; the service asks {@link #provides(IOperation)} before executing an operation on it. */
public interface IProvider {

	boolean provides(IOperation operation);

	void addProviderChangeListener(IProviderChangeListener listener);

	void removeProviderChangeListener(IProviderChangeListener listener);
}
