package de.vw.exam.shared.ws1.anyeditor;

import org.eclipse.emf.ecore.EObject;

/** Marker of objects shown as items of a diagram. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface IDiagramItemTO extends EObject {
}
