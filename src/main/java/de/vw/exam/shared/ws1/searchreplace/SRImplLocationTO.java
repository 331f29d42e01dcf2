/*
 * A search hit in an implementation, identified only by an element id string; SRImplLocationSdTO
 * adds an argument id.
 */
package de.vw.exam.shared.ws1.searchreplace;

import org.eclipse.emf.ecore.EObject;

/** Search hit in an implementation; the element id is a typed id (see IdUtil). EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface SRImplLocationTO extends EObject {

	String getElementId();
}
