/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.figures;

import java.util.List;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ScrollPane;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;

/**
 * A compartment: an optional title above a scroll pane whose contents figure is the content pane of the
 * compartment edit part. A collapsed compartment hides its scroll pane.
 */
public class ResizableCompartmentFigure extends NodeFigure {
	private final Label titleLabel;
	private final ScrollPane scrollPane;
	private final IFigure contentPane;
	private boolean expanded = true;

	/**
	 * This stub ignores the map mode argument, while GMF's compartment figure uses it to convert
	 * its sizes, such as the minimum client size, into logical units.
	 */
	public ResizableCompartmentFigure(String compartmentTitle, IMapMode mapMode) {
		titleLabel = new Label(compartmentTitle == null ? "" : compartmentTitle);
		titleLabel.setLabelAlignment(Label.LEFT);
		add(titleLabel);
		scrollPane = new ScrollPane();
		scrollPane.setScrollBarVisibility(ScrollPane.NEVER);
		contentPane = createContents();
		scrollPane.setContents(contentPane);
		add(scrollPane);
		setLayoutManager(new AbstractLayout() {
			@Override
			protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
				Dimension d = new Dimension();
				if (titleLabel.isVisible()) {
					d = titleLabel.getPreferredSize().getCopy();
				}
				if (expanded) {
					Dimension s = scrollPane.getPreferredSize();
					d.width = Math.max(d.width, s.width);
					d.height += s.height;
				}
				return d.expand(container.getInsets().getWidth(), container.getInsets().getHeight());
			}

			public void layout(IFigure container) {
				Rectangle area = container.getClientArea();
				int y = area.y;
				if (titleLabel.isVisible()) {
					int h = titleLabel.getPreferredSize().height;
					titleLabel.setBounds(new Rectangle(area.x, y, area.width, h));
					y += h;
				}
				scrollPane.setBounds(new Rectangle(area.x, y, area.width, Math.max(0, area.bottom() - y)));
			}
		});
	}

	/** The contents of the scroll pane: the children's places count from its top left (the step layouts place them so). */
	protected IFigure createContents() {
		return new Figure() {
			@Override
			protected boolean useLocalCoordinates() {
				return true;
			}
		};
	}

	public IFigure getContentPane() {
		return contentPane;
	}

	public ScrollPane getScrollPane() {
		return scrollPane;
	}

	public Label getTextPane() {
		return titleLabel;
	}

	public void setTitleVisibility(boolean visible) {
		titleLabel.setVisible(visible);
		revalidate();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void expand() {
		setExpanded(true);
	}

	public void collapse() {
		setExpanded(false);
	}

	protected void setExpanded(boolean value) {
		if (expanded == value) {
			return;
		}
		expanded = value;
		scrollPane.setVisible(value);
		for (Object child : (List<?>) contentPane.getChildren()) {
			((IFigure) child).setVisible(value);
		}
		revalidate();
		repaint();
	}
}
