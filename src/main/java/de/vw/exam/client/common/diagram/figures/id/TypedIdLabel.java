/*
 * Draw2d label that paints the reference segments of its text in the link colour with an
 * underline. The two-argument setText copies the segments, and the plain setText drops them.
 * paintFigure draws on its own only when there is a reference, the text has one line, and every
 * segment matches the text; otherwise it defers to Label. The custom path walks the offset-sorted
 * segments left to right, drawing the gaps in the foreground colour. It advances x by each part's
 * measured width and stops where Label's truncated string ends.
 */
package de.vw.exam.client.common.diagram.figures.id;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.TextUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Color;

import de.vw.exam.client.utilities.util.datatypes.TextSegment;

/**
 * Label showing a text with typed references: the segments that are references are drawn as links (link colour,
 * underlined), the rest as ordinary text. Layout, icon and truncation ("...") are the Label's.
 */
public class TypedIdLabel extends Label {

	/** Colour of references. */
	public static final Color LINK_COLOR = ColorConstants.blue;

	private List<TextSegment> segments = Collections.emptyList();

	public TypedIdLabel() {
		super();
	}

	public TypedIdLabel(String text, List<TextSegment> segments) {
		super();
		setText(text, segments);
	}

	/** Sets the text and which parts of it are references. */
	public void setText(String text, List<TextSegment> segments) {
		// The list is copied so that later changes to the caller's list do not change what is
		// painted.
		this.segments = segments == null ? Collections.emptyList() : new ArrayList<>(segments);
		super.setText(text == null ? "" : text); //$NON-NLS-1$
		repaint();
	}

	@Override
	public void setText(String text) {
		// Plain text carries no references, and old segments would no longer match it, so they are
		// dropped.
		this.segments = Collections.emptyList();
		super.setText(text);
	}

	/** @return the segments of the text */
	public List<TextSegment> getSegments() {
		return Collections.unmodifiableList(segments);
	}

	/** @return the font metrics helper the label measures its text with */
	public TextUtilities getTextUtilities() {
		return TextUtilities.INSTANCE;
	}

	private boolean hasReferences() {
		for (final TextSegment segment : segments) {
			if (segment.isReference()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		final String text = getText();
		// Multi-line text, or segments out of step with the text, fall back to Label's painting
		// without reference styling.
		if (!hasReferences() || text.indexOf('\n') >= 0 || !segmentsMatchText()) {
			super.paintFigure(graphics);
			return;
		}
		if (isOpaque()) {
			graphics.fillRectangle(getBounds());
		}
		// Coordinates from here on are relative to the label's bounds; the translation is undone
		// at the end.
		graphics.translate(getBounds().x, getBounds().y);
		if (getIcon() != null) {
			graphics.drawImage(getIcon(), getIconLocation());
		}
		final String shown = getSubStringText();
		final boolean truncated = !shown.equals(text);
		// The truncated string ends in ..., so only its length minus 3 characters of the real text
		// are drawn. For example, shown "Hello w..." (10 chars) gives visible 7, and the dots are
		// drawn after those 7.
		final int visible = truncated ? Math.max(0, shown.length() - "...".length()) : shown.length(); //$NON-NLS-1$
		final Point location = getTextLocation().getCopy();
		final Color foreground = graphics.getForegroundColor();
		// The underline runs one pixel below the baseline (ascent + 1).
		final int ascentLine = getTextUtilities().getAscent(getFont()) + 1;
		int x = location.x;
		int pos = 0;
		for (final TextSegment segment : ordered()) {
			if (pos >= visible) {
				break;
			}
			// Each segment is clipped to [pos, visible), so parts already drawn are skipped, and
			// any plain text before its offset is drawn first. For example, with visible 7, pos 0
			// and a segment at offset 2 of length 10, 0..2 is drawn plain, 2..7 as a link, pos
			// becomes 7, and the loop ends.
			final int start = Math.max(pos, segment.getOffset());
			final int end = Math.min(visible, segment.getOffset() + segment.getLength());
			if (start > pos) {
				x = draw(graphics, text.substring(pos, Math.min(start, visible)), x, location.y, foreground, false,
						ascentLine);
			}
			if (end > start && start < visible) {
				x = draw(graphics, text.substring(start, end), x, location.y, segment.isReference() ? LINK_COLOR
						: foreground, segment.isReference(), ascentLine);
			}
			pos = Math.max(pos, end);
		}
		// Text after the last segment is drawn plain up to the truncation point.
		if (pos < visible) {
			x = draw(graphics, text.substring(pos, visible), x, location.y, foreground, false, ascentLine);
		}
		if (truncated) {
			draw(graphics, "...", x, location.y, foreground, false, ascentLine); //$NON-NLS-1$
		}
		// The Graphics foreground is restored because draw switches it per part.
		graphics.setForegroundColor(foreground);
		graphics.translate(-getBounds().x, -getBounds().y);
	}

	private boolean segmentsMatchText() {
		final String text = getText();
		for (final TextSegment segment : segments) {
			final int offset = segment.getOffset();
			if (offset < 0 || offset + segment.getLength() > text.length()
					|| !text.regionMatches(offset, segment.getText(), 0, segment.getLength())) {
				return false;
			}
		}
		return true;
	}

	private List<TextSegment> ordered() {
		final List<TextSegment> result = new ArrayList<>(segments);
		// A sorted copy is used, so the stored segments keep the caller's order.
		result.sort((a, b) -> Integer.compare(a.getOffset(), b.getOffset()));
		return result;
	}

	private int draw(Graphics graphics, String part, int x, int y, Color color, boolean underline, int ascentLine) {
		if (part.isEmpty()) {
			return x;
		}
		graphics.setForegroundColor(color);
		graphics.drawText(part, x, y);
		final Dimension size = getTextUtilities().getStringExtents(part, getFont());
		if (underline) {
			// The underline ends at width - 1, the last pixel column of the drawn part.
			graphics.drawLine(x, y + ascentLine, x + size.width - 1, y + ascentLine);
		}
		return x + size.width;
	}
}
