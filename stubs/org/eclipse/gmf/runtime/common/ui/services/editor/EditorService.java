/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui.services): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.services.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Keeps the open diagram editors (they register on init and unregister on dispose) and opens editors for inputs.
 */
public class EditorService {

	private static final EditorService INSTANCE = new EditorService();

	private final List<IEditorPart> editors = new ArrayList<>();

	protected EditorService() {
	}

	public static EditorService getInstance() {
		return INSTANCE;
	}

	public synchronized void registerEditor(IEditorPart editor) {
		if (editor != null && !editors.contains(editor)) {
			editors.add(editor);
		}
	}

	public synchronized void unregisterEditor(IEditorPart editor) {
		editors.remove(editor);
	}

	/** The registered editors whose site id is the given editor id, in opening order. */
	public synchronized List getRegisteredEditors(String editorId) {
		List<IEditorPart> result = new ArrayList<>();
		for (IEditorPart editor : editors) {
			if (editor.getSite() != null && editorId != null && editorId.equals(editor.getSite().getId())) {
				result.add(editor);
			}
		}
		return result;
	}

	public synchronized List getRegisteredEditorParts() {
		return new ArrayList<>(editors);
	}

	/**
	 * Activates the open editor of the input (registered or open in a workbench page); when none is open, opens the
	 * workbench's default editor for the input name. Returns the editor or null.
	 */
	public IEditorPart openEditor(IEditorInput input) {
		// Real GMF opens editors through its registered editor providers. This stub first reuses a
		// registered or page editor with an equal input, then falls back to the workbench's
		// default editor for the input name.
		if (input == null) {
			return null;
		}
		List<IEditorPart> registered;
		synchronized (this) {
			registered = new ArrayList<>(editors);
		}
		for (IEditorPart editor : registered) {
			if (input.equals(editor.getEditorInput()) && editor.getSite() != null) {
				editor.getSite().getPage().activate(editor);
				return editor;
			}
		}
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		if (page == null) {
			return null;
		}
		for (IEditorReference ref : page.getEditorReferences()) {
			try {
				if (input.equals(ref.getEditorInput())) {
					IEditorPart editor = ref.getEditor(true);
					page.activate(editor);
					return editor;
				}
			} catch (PartInitException e) {
				// try the next reference
			}
		}
		IEditorDescriptor descriptor = workbench.getEditorRegistry().getDefaultEditor(input.getName());
		if (descriptor == null) {
			return null;
		}
		try {
			return page.openEditor(input, descriptor.getId());
		} catch (PartInitException e) {
			return null;
		}
	}
}
