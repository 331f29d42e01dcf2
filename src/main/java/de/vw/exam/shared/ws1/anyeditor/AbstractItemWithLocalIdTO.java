/*
 * Gives typed read and write access to the item's local id; this interface puts no format rule on
 * the value.
 */
package de.vw.exam.shared.ws1.anyeditor;

import org.eclipse.emf.ecore.EObject;

/** Item of an editable (diagram) that carries a local id unique within that editable. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface AbstractItemWithLocalIdTO extends EObject {

	String getLocalId();

	void setLocalId(String value);
}
