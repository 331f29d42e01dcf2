/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.emf.type.core): written for this project, not the real library. */
package org.eclipse.gmf.runtime.emf.type.core;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.IEditHelper;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

/** A kind of model element (declared in plugin.xml, see {@link ElementTypeRegistry}) with its edit helper. */
public interface IElementType extends IAdaptable {

	/**
	 * GMF's IElementType also declares getIconURL and getAllSuperTypes; this stub has neither.
	 */
	String getId();

	String getDisplayName();

	/** The metaclass of the elements of this type; null when its package is not registered. */
	EClass getEClass();

	/** The edit helper answering requests on elements of this type (never null). */
	IEditHelper getEditHelper();

	/** The command the edit helper gives for the request, or null when it does not handle it. */
	ICommand getEditCommand(IEditCommandRequest request);

	boolean canEdit(IEditCommandRequest request);
}
