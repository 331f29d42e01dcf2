/*
 * Implementation registered for ToolboxParameterTO; its one getter reads the boolean
 * usageCausesProblem attribute that Ws1Model declares, using that exact feature name.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.parameter.ToolboxParameterTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link ToolboxParameterTO}; values are kept in EMF's reflective storage. */
public class ToolboxParameterTOImpl extends TOImpl implements ToolboxParameterTO {

	public ToolboxParameterTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public boolean isUsageCausesProblem() {
		return bool("usageCausesProblem");
	}
}
