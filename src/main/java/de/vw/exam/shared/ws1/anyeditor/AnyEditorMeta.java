/*
 * Interface fields are implicitly static final, so both singletons are created once, when this
 * interface is initialized.
 */
package de.vw.exam.shared.ws1.anyeditor;

import de.vw.exam.shared.ws1.impl.Ws1Model;

/** Holder of the EMF singletons of the anyeditor package. */
public interface AnyEditorMeta {

	AnyEditorPackage PACKAGE = Ws1Model.anyEditorPackage();

	/**
	 * The cast fails the initialization if the package's factory does not implement
	 * AnyEditorFactory.
	 */
	AnyEditorFactory FACTORY = (AnyEditorFactory) PACKAGE.getEFactoryInstance();
}
