package de.vw.exam.shared.ws1.anyeditor;

import org.eclipse.emf.ecore.EObject;

/** Lock state of an object, returned by the server on save. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface LockedObjectTO extends EObject {
}
