/* Stand-in for GMF notation (org.eclipse.gmf.runtime.notation): written for this project, not the real library. */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;

/**
 * A notation view. EMF features (see NotationPackage): eAnnotations, type, visible, element (unsettable; while unset
 * {@link #getElement()} yields the element of the containing view), persistedChildren and transientChildren (both
 * containment; {@link #getChildren()} is the live concatenation, adding to it adds to the persisted children),
 * sourceEdges / targetEdges (opposites of Edge.source / Edge.target) and styles (containment).
 */
@SuppressWarnings("rawtypes")
public interface View extends EModelElement {
	String getType();
	void setType(String value);
	boolean isVisible();
	void setVisible(boolean value);
	EObject getElement();
	void setElement(EObject value);
	boolean isSetElement();
	void unsetElement();
	EList getChildren();
	EList getPersistedChildren();
	EList getTransientChildren();
	void removeChild(View child);
	EList getSourceEdges();
	EList getTargetEdges();
	EList getStyles();
	Style getStyle(EClass eClass);
	Diagram getDiagram();
}
