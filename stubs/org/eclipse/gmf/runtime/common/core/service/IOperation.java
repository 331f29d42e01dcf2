/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.core.service): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.core.service;

/** A request a service hands to the providers that claim it. */
public interface IOperation {

	/** Runs this operation on the given provider and returns its answer. */
	Object execute(IProvider provider);
}
