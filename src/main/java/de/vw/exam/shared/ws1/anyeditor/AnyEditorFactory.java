/*
 * Creates new RefContextTO objects; callers reach it through the FACTORY constant instead of
 * constructing implementations.
 */
package de.vw.exam.shared.ws1.anyeditor;

import org.eclipse.emf.ecore.EFactory;

/** EFactory of the editor infrastructure transfer objects (instance: {@link AnyEditorMeta#FACTORY}). */
public interface AnyEditorFactory extends EFactory {

	RefContextTO createRefContextTO();
}
