/*
 * Draws a rich text into a new image the way a given rich text box would show it. The RTF is
 * parsed into text and style ranges, laid out by an SWT TextLayout wrapped at the box's width in
 * the box's font, and painted on the box's background. Bold, italic and bold-italic variants of
 * the font are created on each call and disposed with the layout in the finally block. Only the
 * image outlives the call, and the caller owns it.
 */
package de.vw.exam.client.common.richtext;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;

/**
 * Renders a rich text to an image, as the rich text box would show it: the box's width, font, foreground and
 * background colours, wrapped lines, styles, at the box's size (a zoomed diagram scales the image).
 */
public final class RichTextCapture {

	private RichTextCapture() {
	}

	/**
	 * @param box the rich text box whose width and colours are used
	 * @param rtf the text (RTF or plain)
	 * @param zoom the zoom factor of the diagram (1.0 = 100%), which scales the image when drawn
	 * @return a new image (the caller disposes it), or null if there is nothing to draw
	 */
	public static Image getScaledImage(RichTextBoxComposite box, String rtf, double zoom) {
		if (box == null || box.isDisposed() || rtf == null) {
			return null;
		}
		RtfDocument document;
		try {
			document = RtfDocument.parse(rtf);
		} catch (IOException e) {
			// RTF that cannot be read is drawn as its raw characters, without styles.
			document = new RtfDocument(rtf, null);
		}
		// the image keeps the box's (unzoomed) size whatever the zoom: the step figure compares its width with its own
		// and re-renders it when they differ, and a zoomed diagram's graphics scale the image with the figure
		final double scale = 1.0;
		final Display display = box.getDisplay();
		// The width is at least 1 even before the box has been laid out, since an image cannot
		// have zero size; with scale 1.0 the rounding leaves it unchanged.
		final int width = Math.max(1, (int) Math.round(Math.max(1, box.getSize().x) * scale));
		final Font baseFont = box.getStyledText().getFont();
		final FontData[] data = baseFont.getFontData();
		for (final FontData fd : data) {
			// The heights are changed in the array that derive later copies, so all four fonts
			// have the same size.
			fd.setHeight(Math.max(1, (int) Math.round(fd.getHeight() * scale)));
		}
		final Font font = new Font(display, data);
		final Font bold = derive(display, data, SWT.BOLD);
		final Font italic = derive(display, data, SWT.ITALIC);
		final Font boldItalic = derive(display, data, SWT.BOLD | SWT.ITALIC);
		final TextLayout layout = new TextLayout(display);
		try {
			layout.setFont(font);
			layout.setWidth(width);
			layout.setText(document.text);
			for (final StyleRange range : document.ranges) {
				// Ranges with neither bold nor italic get a null font, so the layout uses its base
				// font for them.
				final Font styleFont = (range.fontStyle & SWT.BOLD) != 0
						? ((range.fontStyle & SWT.ITALIC) != 0 ? boldItalic : bold)
						: ((range.fontStyle & SWT.ITALIC) != 0 ? italic : null);
				final TextStyle style = new TextStyle(styleFont, range.foreground, null);
				style.underline = range.underline;
				style.strikeout = range.strikeout;
				// TextLayout takes an inclusive end, and each range is clipped to the text. Start
				// 4 with length 3 gives end 6; a range starting at or past the text end gives an
				// end below its start and is skipped.
				final int end = Math.min(document.text.length(), range.start + range.length) - 1;
				if (end >= range.start) {
					layout.setStyle(style, range.start, end);
				}
			}
			// An empty text still gives an image 1 pixel high.
			final int height = Math.max(1, layout.getBounds().height);
			final Image image = new Image(display, width, height);
			final GC gc = new GC(image);
			try {
				final Color background = box.getStyledText().getBackground();
				gc.setBackground(background != null ? background : display.getSystemColor(SWT.COLOR_WHITE));
				gc.fillRectangle(0, 0, width, height);
				gc.setForeground(box.getStyledText().getForeground());
				layout.draw(gc, 0, 0);
			} finally {
				gc.dispose();
			}
			return image;
		} finally {
			layout.dispose();
			font.dispose();
			bold.dispose();
			italic.dispose();
			boldItalic.dispose();
		}
	}

	/**
	 * Each copy keeps only the name and height of its source and takes the requested style, so the
	 * derived fonts differ from the base font only in style.
	 */
	private static Font derive(Display display, FontData[] data, int style) {
		final FontData[] copy = new FontData[data.length];
		for (int i = 0; i < data.length; i++) {
			copy[i] = new FontData(data[i].getName(), data[i].getHeight(), style);
		}
		return new Font(display, copy);
	}
}
