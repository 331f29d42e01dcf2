/*
 * Registered in Ws1Model as the creator of ToolboxParameterGroupTO, an EClass with no features of
 * its own, so instances carry only their EClass.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.parameter.ToolboxParameterGroupTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link ToolboxParameterGroupTO}; values are kept in EMF's reflective storage. */
public class ToolboxParameterGroupTOImpl extends TOImpl implements ToolboxParameterGroupTO {

	public ToolboxParameterGroupTOImpl(final EClass eClass) {
		super(eClass);
	}
}
