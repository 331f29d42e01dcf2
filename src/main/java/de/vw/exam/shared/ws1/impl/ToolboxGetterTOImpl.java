/*
 * Exposes a single read-only flag stored as the usageCausesProblem feature; bool turns an unset or
 * null value into false.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.parameter.ToolboxGetterTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link ToolboxGetterTO}; values are kept in EMF's reflective storage. */
public class ToolboxGetterTOImpl extends TOImpl implements ToolboxGetterTO {

	public ToolboxGetterTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public boolean isUsageCausesProblem() {
		return bool("usageCausesProblem");
	}
}
