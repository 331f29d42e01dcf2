package de.vw.exam.shared.ws1.parameter;

import org.eclipse.emf.ecore.EObject;

/** Parameter class shown in the toolbox. EMF model class (see de.vw.exam.shared.ws1.impl.Ws1Model). */
public interface ToolboxParameterClassTO extends EObject {
}
