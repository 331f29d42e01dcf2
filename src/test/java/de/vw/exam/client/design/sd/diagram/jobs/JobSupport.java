package de.vw.exam.client.design.sd.diagram.jobs;

import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

/**
 * What the job tests share. They run inside the plug-in (the test classes are its fragment), on the UI thread of
 * the running workbench that the start command's application opened on the test data.
 */
final class JobSupport {

	private JobSupport() {
	}

	static void check(boolean condition, String message) {
		if (!condition) {
			throw new AssertionError(message);
		}
	}

	/** Lets the display handle what is pending (layout, async runnables). */
	static void settle() {
		final Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
			// drain
		}
	}

	/** @return the active sequence diagram editor */
	static SequenceDiagramEditor editor() {
		settle();
		final IEditorPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		check(part instanceof SequenceDiagramEditor, "no sequence diagram editor is active: " + part);
		return (SequenceDiagramEditor) part;
	}

	/** @return the edit part of the viewer whose semantic element is the diagram item with the local id */
	static IGraphicalEditPart part(EditPartViewer viewer, String localId) {
		for (final Object value : viewer.getEditPartRegistry().values()) {
			if (value instanceof IGraphicalEditPart) {
				final EObject element = ((IGraphicalEditPart) value).resolveSemanticElement();
				if (element instanceof AbstractItemWithLocalIdTO
						&& localId.equals(((AbstractItemWithLocalIdTO) element).getLocalId())
						&& ((EditPart) value).getModel() == ((IGraphicalEditPart) value).getNotationView()) {
					return (IGraphicalEditPart) value;
				}
			}
		}
		throw new AssertionError("no edit part for local id " + localId);
	}
}
