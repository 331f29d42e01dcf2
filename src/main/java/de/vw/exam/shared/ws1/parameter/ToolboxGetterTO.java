/*
 * Read-only view of the usageCausesProblem attribute that Ws1Model declares on ToolboxGetterTO.
 */
package de.vw.exam.shared.ws1.parameter;

import org.eclipse.emf.ecore.EObject;

/** Getter of a toolbox parameter. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface ToolboxGetterTO extends EObject {

	boolean isUsageCausesProblem();
}
