package de.vw.exam.shared.ws1.properties;

import org.eclipse.emf.ecore.EObject;

/** Base of property transfer objects. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface PropertiesTO extends EObject {
}
