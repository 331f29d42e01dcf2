/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * A label with an optional icon whose text wraps at word boundaries when wrapping is on. The label paints
 * its text itself, so {@link #getTextFigure()} is the label.
 */
public class WrappingLabel extends Figure implements PositionConstants {
	private static final int GAP = 3;
	private String text = "";
	private Image icon;
	private boolean textWrap;
	private int textJustification = LEFT;
	private int alignment = CENTER;
	private int textAlignment = TOP;

	public WrappingLabel() {
	}

	public WrappingLabel(String text) {
		setText(text);
	}

	public String getText() {
		return text;
	}

	public void setText(String s) {
		String value = s == null ? "" : s;
		if (value.equals(text)) {
			return;
		}
		text = value;
		revalidate();
		repaint();
	}

	public Image getIcon() {
		return icon;
	}

	/**
	 * Holds a single icon; GMF's label also keeps several icons by index.
	 */
	public void setIcon(Image image) {
		icon = image;
		revalidate();
		repaint();
	}

	public IFigure getTextFigure() {
		return this;
	}

	public boolean isTextWrapOn() {
		return textWrap;
	}

	public void setTextWrap(boolean wrap) {
		textWrap = wrap;
		revalidate();
		repaint();
	}

	public void setTextJustification(int justification) {
		textJustification = justification;
		repaint();
	}

	public void setAlignment(int align) {
		alignment = align;
		repaint();
	}

	public void setTextAlignment(int align) {
		textAlignment = align;
		repaint();
	}

	private Font font() {
		Font f = getFont();
		return f != null ? f : Display.getDefault().getSystemFont();
	}

	private int iconWidth() {
		return icon == null ? 0 : icon.getBounds().width + GAP;
	}

	/** Splits the text into lines: explicit line breaks always, word wrapping when on and a width is given. */
	protected List<String> getLines(int width) {
		List<String> lines = new ArrayList<>();
		for (String para : text.split("\\r?\\n", -1)) {
			if (!textWrap || width <= 0) {
				lines.add(para);
				continue;
			}
			StringBuilder line = new StringBuilder();
			for (String word : para.split(" ", -1)) {
				String candidate = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && org.eclipse.draw2d.FigureUtilities.getTextExtents(candidate, font()).width > width) {
					lines.add(line.toString());
					line = new StringBuilder(word);
				} else {
					line = new StringBuilder(candidate);
				}
			}
			lines.add(line.toString());
		}
		return lines;
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize != null && wHint < 0 && hHint < 0) {
			return prefSize;
		}
		int textWidth = wHint > 0 ? wHint - iconWidth() - getInsets().getWidth() : -1;
		int w = 0;
		int lineHeight = org.eclipse.draw2d.FigureUtilities.getFontMetrics(font()).getHeight();
		List<String> lines = getLines(textWidth);
		for (String line : lines) {
			w = Math.max(w, org.eclipse.draw2d.FigureUtilities.getTextExtents(line, font()).width);
		}
		int h = Math.max(lineHeight * Math.max(1, lines.size()), icon == null ? 0 : icon.getBounds().height);
		Dimension d = new Dimension(w + iconWidth(), h).expand(getInsets().getWidth(), getInsets().getHeight());
		if (wHint < 0 && hHint < 0) {
			prefSize = d;
		}
		return d;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		Rectangle area = getClientArea();
		int x = area.x;
		if (icon != null) {
			graphics.drawImage(icon, x, area.y + Math.max(0, (area.height - icon.getBounds().height) / 2));
			x += iconWidth();
		}
		int width = area.right() - x;
		graphics.setFont(font());
		int lineHeight = org.eclipse.draw2d.FigureUtilities.getFontMetrics(font()).getHeight();
		List<String> lines = getLines(width);
		int total = lines.size() * lineHeight;
		int y = area.y;
		if (textAlignment == CENTER || textAlignment == MIDDLE) {
			y += Math.max(0, (area.height - total) / 2);
		} else if (textAlignment == BOTTOM) {
			y += Math.max(0, area.height - total);
		}
		for (String line : lines) {
			int lw = org.eclipse.draw2d.FigureUtilities.getTextExtents(line, font()).width;
			int lx = x;
			if (textJustification == CENTER) {
				lx += Math.max(0, (width - lw) / 2);
			} else if (textJustification == RIGHT) {
				lx += Math.max(0, width - lw);
			}
			graphics.drawText(line, lx, y);
			y += lineHeight;
		}
	}
}
