/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.core.service): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.core.service;

/** Told when a provider's answers may have changed. */
public interface IProviderChangeListener {

	void providerChanged(ProviderChangeEvent event);
}
