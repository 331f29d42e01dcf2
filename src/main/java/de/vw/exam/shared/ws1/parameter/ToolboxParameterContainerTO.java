/*
 * Typed getters for the usageCausesProblem, type and getters features that Ws1Model declares for
 * ToolboxParameterContainerTO; getters holds contained ToolboxGetterTO children.
 */
package de.vw.exam.shared.ws1.parameter;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** Toolbox entry holding getters. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface ToolboxParameterContainerTO extends EObject {

	EList<ToolboxGetterTO> getGetters();

	ElementKind getType();

	boolean isUsageCausesProblem();
}
