/*
 * Declares a builder that creates an editor-part auto-save runnable and exposes a transactional
 * editing domain.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.common.editor.autosave.EditorPartAutoSaveRunnable;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

public interface IEditorPartLockRunnableBuilder {

    EditorPartAutoSaveRunnable buildEditorPartAutoSaveRunnable();

    TransactionalEditingDomain getEditingDomain();

}
