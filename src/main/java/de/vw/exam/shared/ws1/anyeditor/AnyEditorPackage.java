package de.vw.exam.shared.ws1.anyeditor;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/** EPackage of the editor infrastructure transfer objects (instance: {@link AnyEditorMeta#PACKAGE}). */
public interface AnyEditorPackage extends EPackage {

	/** The contained expression of an argument value (EClass ArgumentValueTO, super type of SDArgumentValueTO). */
	EReference getArgumentValueTO_Value();
}
