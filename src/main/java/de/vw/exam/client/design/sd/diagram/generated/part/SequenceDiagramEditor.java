package de.vw.exam.client.design.sd.diagram.generated.part;

import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import org.eclipse.core.resources.IMarker;
import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.parts.DiagramDocumentEditor;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.EditPartService;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.ide.IGotoMarker;

/**
 * The generated sequence diagram editor: a diagram document editor over {@link SequenceDiagramDocumentProvider} with
 * the palette of {@link SequenceDiagramPaletteFactory}.
 *
 * @generated
 */
public class SequenceDiagramEditor extends DiagramDocumentEditor implements IGotoMarker {

	/**
	 * @generated
	 */
	public static final String ID = "editor.sd.editSequenceDiagram"; //$NON-NLS-1$

	/**
	 * @generated
	 */
	public SequenceDiagramEditor(boolean hasFlyoutPalette) {
		super(hasFlyoutPalette);
	}

	/**
	 * @generated
	 */
	@Override
	protected PaletteRoot createPaletteRoot(PaletteRoot existingPaletteRoot) {
		PaletteRoot root = super.createPaletteRoot(existingPaletteRoot);
		new SequenceDiagramPaletteFactory().fillPalette(root);
		return root;
	}

	/**
	 * Every input is loaded by the sequence diagram document provider.
	 *
	 * @generated
	 */
	@Override
	protected void setDocumentProvider(IEditorInput input) {
		setDocumentProvider(SequenceDiagramDocumentProvider.INSTANCE);
	}

	/**
	 * @generated
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * @generated
	 */
	public void doSaveAs() {
		// diagrams are stored on the server only
	}

	/**
	 * The edit part of the diagram, as the edit part service makes it.
	 *
	 * @generated
	 */
	public IGraphicalEditPart createEditPart() {
		Diagram diagram = getDiagram();
		return diagram == null ? null : EditPartService.getInstance().createGraphicEditPart(diagram);
	}

	/**
	 * @generated
	 */
	public Tool getDefaultTool() {
		return getEditDomain() == null ? null : getEditDomain().getDefaultTool();
	}

	/**
	 * @return the sequence diagram shown
	 * @generated
	 */
	public SDSequenceDiagramCTO getDiagramCTO() {
		Diagram diagram = getDiagram();
		EObject element = diagram == null ? null : diagram.getElement();
		return element instanceof SDSequenceDiagramCTO ? (SDSequenceDiagramCTO) element : null;
	}

	/**
	 * @return the diagram item (with local id) the edit part shows, or null
	 * @generated
	 */
	public AbstractItemWithLocalIdTO getItemWithLocalId(EditPart editPart) {
		Object model = editPart == null ? null : editPart.getModel();
		EObject element = model instanceof View ? ((View) model).getElement() : null;
		return element instanceof AbstractItemWithLocalIdTO ? (AbstractItemWithLocalIdTO) element : null;
	}

	/**
	 * Called after the diagram figure was laid out.
	 *
	 * @generated
	 */
	public void postLayout(IFigure container) {
		// subclasses adjust the header to the laid out body
	}

	/**
	 * @generated
	 */
	public void gotoMarker(IMarker marker) {
		// subclasses select the marked step
	}
}
