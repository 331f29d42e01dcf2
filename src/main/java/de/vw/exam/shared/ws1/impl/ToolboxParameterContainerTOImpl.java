/*
 * Typed read access to the features Ws1Model declares on ToolboxParameterContainerTO. Each getter
 * passes the declared feature name to a TOImpl helper, so these strings must match Ws1Model
 * exactly.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.parameter.ToolboxGetterTO;
import de.vw.exam.shared.ws1.parameter.ToolboxParameterContainerTO;
import org.eclipse.emf.common.util.EList;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link ToolboxParameterContainerTO}; values are kept in EMF's reflective storage. */
public class ToolboxParameterContainerTOImpl extends TOImpl implements ToolboxParameterContainerTO {

	public ToolboxParameterContainerTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public EList<ToolboxGetterTO> getGetters() {
		// Declared in Ws1Model as a many-valued containment, so getters added here are owned by
		// this container.
		return list("getters");
	}

	@Override
	public ElementKind getType() {
		return (ElementKind) get("type");
	}

	@Override
	public boolean isUsageCausesProblem() {
		return bool("usageCausesProblem");
	}
}
