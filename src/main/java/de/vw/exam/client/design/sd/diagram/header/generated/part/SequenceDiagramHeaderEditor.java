package de.vw.exam.client.design.sd.diagram.header.generated.part;

import de.vw.exam.client.common.richtext.RelayoutableRichTextComposite;

import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.parts.DiagramDocumentEditor;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.EditPartService;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;

/**
 * The generated header editor: a diagram document editor over {@link SequenceDiagramHeaderDocumentProvider} showing
 * the "SequenceDiagramHeader" diagram (caller and lifeline heads).
 *
 * @generated
 */
public class SequenceDiagramHeaderEditor extends DiagramDocumentEditor {

	/**
	 * @generated
	 */
	public static final String ID = "de.vw.exam.client.design.sd.diagram.header.part.SequenceDiagramHeaderEditorID"; //$NON-NLS-1$

	/**
	 * @generated
	 */
	public SequenceDiagramHeaderEditor(boolean hasFlyoutPalette) {
		super(hasFlyoutPalette);
	}

	/**
	 * @generated
	 */
	@Override
	protected PaletteRoot createPaletteRoot(PaletteRoot existingPaletteRoot) {
		PaletteRoot root = super.createPaletteRoot(existingPaletteRoot);
		new TransferObjectsPaletteFactory().fillPalette(root);
		return root;
	}

	/**
	 * @generated
	 */
	@Override
	protected void setDocumentProvider(IEditorInput input) {
		setDocumentProvider(SequenceDiagramHeaderDocumentProvider.INSTANCE);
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
		// the header is saved with its sequence diagram
	}

	/**
	 * @generated
	 */
	public IGraphicalEditPart createEditPart() {
		Diagram diagram = getDiagram();
		return diagram == null ? null : EditPartService.getInstance().createGraphicEditPart(diagram);
	}

	/**
	 * @return the width of the header control (800 while there is none)
	 * @generated
	 */
	public int getDiagramWidth() {
		Control control = getGraphicalControl();
		return control == null || control.isDisposed() ? 800 : control.getBounds().width;
	}

	/**
	 * @return the height of the header control (50 while there is none)
	 * @generated
	 */
	public int getDiagramHeight() {
		Control control = getGraphicalControl();
		return control == null || control.isDisposed() ? 50 : control.getBounds().height;
	}

	/**
	 * @generated
	 */
	public void setDiagramWidth(int newWidth) {
		Control control = getGraphicalControl();
		if (control != null && !control.isDisposed()) {
			Rectangle bounds = control.getBounds();
			control.setBounds(bounds.x, bounds.y, newWidth, bounds.height);
		}
	}

	/**
	 * Sizes the header for a body of the given widths.
	 *
	 * @return the new bounds of the header
	 * @generated
	 */
	public Rectangle setDiagramSize(int ctrlWidth, int newWidth) {
		Control control = getGraphicalControl();
		if (control == null || control.isDisposed()) {
			return new Rectangle(0, 0, 0, 0);
		}
		Rectangle bounds = control.getBounds();
		return new Rectangle(bounds.x, bounds.y, Math.max(ctrlWidth, newWidth), bounds.height);
	}

	/**
	 * @return the rich text composite steps are edited in (none of its own)
	 * @generated
	 */
	public RelayoutableRichTextComposite getRtComposite() {
		return null;
	}
}
