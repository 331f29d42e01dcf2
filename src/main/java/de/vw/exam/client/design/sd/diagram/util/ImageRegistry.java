package de.vw.exam.client.design.sd.diagram.util;

import de.vw.exam.client.common.richtext.RichTextBoxComposite;
import de.vw.exam.client.common.richtext.RichTextCapture;
import de.vw.exam.client.common.richtext.RichTextUtil;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.part.RichTextContainer;
import de.vw.exam.shared.common.util.RichTextConverter;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import javax.swing.text.BadLocationException;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.widgets.Display;

/**
 * The ImageRegistry provides Images that are used in the
 * SD-diagram.
 */
public class ImageRegistry {

	/**
	 * The image registry instance.
	 */
	public static final ImageRegistry INSTANCE = new ImageRegistry();

	/**
	 * Created during class initialisation through INSTANCE, which must be declared above it.
	 * Display.getCurrent() returns null unless this class is first loaded on the UI thread.
	 */
	public static final Image CALLER_IMAGE = INSTANCE.getCallerImage();

	private static final RichTextConverter CONVERTER = new RichTextConverter();

	/**
	 * protected constructor
	 */
	protected ImageRegistry() {

	}

	/**
	 * Gets the image representing the step text of the given part.
	 *
	 * @param part
	 *            this {@link EditPart} needs to have a mapping to an
	 *            {@link SDStepTO} in its model.
	 * @param stepTextWidth
	 *            the desired width of the text
	 * @param background
	 *            the desired background colour
	 *
	 * @return <b>null</b> if there is no stepText in the given part. Otherwise
	 *         the image of the step text.
	 */
	public Image getStepText(final EditPart part, final int stepTextWidth, final Color background) {
		// A width of zero or less gives no image.
		if (stepTextWidth <= 0) {
			return null;
		}
		final RichTextBoxComposite richTextComposite = getRichTextComposite(part);
		if (richTextComposite == null) {
			return null;
		}
		// The composite is shared with the editor, so its size and colour are set again on every
		// call. The text width is the requested width minus 10; for example, 70 gives 60.
		richTextComposite.setSize(stepTextWidth - 10, 1);
		final SDStepTO step = SDDiagramUtil.getModelElement(part, SDStepTO.class);
		String stepText = "";
		if (step != null) {
			stepText = step.getStepText();
		}
		try {
			// No image for a missing step, null or empty text, or text that is only whitespace
			// once converted to plain text.
			if (stepText == null) {
				return null;
			}
			if (stepText.isEmpty()) {
				return null;
			}
			final String plainStepText = CONVERTER.getPlainText(stepText);
			if (plainStepText.trim().isEmpty()) {
				return null;
			}
		} catch (BadLocationException e) {
			// the step text cannot be converted, so no image is created
			return null;
		}
		final OleAutomation auto = richTextComposite.getOleAutomation();
		final RGB rgb = background.getRGB();
		// The background is set on the shared control before the capture, so the image matches the
		// figure colour.
		RichTextUtil.setBgColor(auto, rgb);
		return RichTextCapture.getScaledImage(richTextComposite, stepText, SDDiagramUtil.getZoomLevel(part));
	}

	/**
	 * Get the image representing the step text of the given part.
	 * This is internally just a call to getStepText( part, 70, ColorConstants.white).
	 *
	 * @param part
	 *            this {@link EditPart} needs to have a mapping to an
	 *            {@link SDStepTO} in its model.
	 *
	 * @return <b>null</b> if there is no stepText in the given part. Otherwise
	 *         the image of the step text.
	 */
	public Image getStepText(final EditPart part) {
		return getStepText(part, 70, ColorConstants.white);
	}

	/**
	 * Returns null when the part has no viewer, the edit domain is not a DiagramEditDomain, or the
	 * editor is not a RichTextContainer.
	 */
	private static RichTextBoxComposite getRichTextComposite(final EditPart part) {
		RichTextBoxComposite richTextComposite = null;

		final EditPartViewer viewer = part.getViewer();
		if (viewer == null) {
			return richTextComposite;
		}

		final EditDomain editDomainUntyped = viewer.getEditDomain();
		if (editDomainUntyped instanceof DiagramEditDomain) {
			final DiagramEditDomain editDomain = (DiagramEditDomain) editDomainUntyped;
			final IDiagramWorkbenchPart dgmEditorUntyped = editDomain.getDiagramEditorPart();
			if (dgmEditorUntyped instanceof RichTextContainer) {
				final RichTextContainer dgmEditor = (RichTextContainer) dgmEditorUntyped;
				richTextComposite = dgmEditor.getRichTextComposite();
			}
		}
		return richTextComposite;
	}

	private Image getCallerImage() {
		final Display display = Display.getCurrent();
		final ImageData data = this.getImageDataByName("/de.vw.exam.client.design.sd/icons/full/dgm/class.png");
		// Scaled to 32x32 whatever the source size. The image is built once, for CALLER_IMAGE.
		return new Image(display, data.scaledTo(32, 32));
	}

	public ImageData getImageDataByName(final String name) {
		final ImageDescriptor descr = SequenceDiagramEditorPlugin.findImageDescriptor(name);
		final ImageData data = descr.getImageData();
		return data;
	}
}
