/*
 * Binds ToolboxParameterClassTO directly to TOImpl without adding members, so any values it has
 * are reached only through the reflective EMF API.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.parameter.ToolboxParameterClassTO;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link ToolboxParameterClassTO}; values are kept in EMF's reflective storage. */
public class ToolboxParameterClassTOImpl extends TOImpl implements ToolboxParameterClassTO {

	public ToolboxParameterClassTOImpl(final EClass eClass) {
		super(eClass);
	}
}
