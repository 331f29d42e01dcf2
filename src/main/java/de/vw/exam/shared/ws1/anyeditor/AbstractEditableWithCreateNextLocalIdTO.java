package de.vw.exam.shared.ws1.anyeditor;

import org.eclipse.emf.ecore.EObject;

/** Editable that hands out local ids for its items. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface AbstractEditableWithCreateNextLocalIdTO extends EObject {

	/** Returns a new local id, unique among all items of this editable. */
	String createNextLocalId();
}
