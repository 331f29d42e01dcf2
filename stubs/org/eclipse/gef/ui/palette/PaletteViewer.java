/* Stand-in for GEF (org.eclipse.gef.ui.palette): shows the palette model and activates its tools, written for this project, not the real library. */
package org.eclipse.gef.ui.palette;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.Clickable;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteToolbar;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Draws the palette model on its canvas: toolbars as a row of buttons, drawers as foldable titled lists,
 * tool entries as clickable icon labels. Clicking an entry makes it the active tool entry; the listeners
 * (the edit domains) then activate the entry's tool. The active entry is highlighted.
 */
public class PaletteViewer extends ScrollingGraphicalViewer {
	private final List<PaletteListener> paletteListeners = new ArrayList<>();
	private final Map<ToolEntry, Clickable> items = new LinkedHashMap<>();
	private final Set<PaletteEntry> observed = new HashSet<>();
	private final Set<PaletteContainer> folded = new HashSet<>();
	private final List<Image> images = new ArrayList<>();
	private final PropertyChangeListener modelListener = e -> refreshPalette();
	private PaletteRoot root;
	private ToolEntry activeEntry;
	private Figure body;

	public PaletteViewer() {
		setContextMenu(new MenuManager());
	}

	public Control createControl(Composite parent) {
		Control control = super.createControl(parent);
		body = new Figure();
		ToolbarLayout layout = new ToolbarLayout();
		layout.setStretchMinorAxis(true);
		layout.setSpacing(2);
		body.setLayoutManager(layout);
		body.setOpaque(true);
		body.setBackgroundColor(ColorConstants.listBackground);
		body.setBorder(new MarginBorder(2));
		getFigureCanvas().setContents(body);
		control.addDisposeListener(e -> disposeImages());
		refreshPalette();
		return control;
	}

	public PaletteRoot getPaletteRoot() {
		return root;
	}

	public void setPaletteRoot(PaletteRoot paletteRoot) {
		if (paletteRoot == root) {
			return;
		}
		for (PaletteEntry entry : observed) {
			entry.removePropertyChangeListener(modelListener);
		}
		observed.clear();
		root = paletteRoot;
		activeEntry = root == null ? null : root.getDefaultEntry();
		refreshPalette();
	}

	public ToolEntry getActiveTool() {
		return activeEntry;
	}

	/** Makes the entry the active one and tells the listeners. */
	public void setActiveTool(ToolEntry entry) {
		// A null entry stays null here; GEF's PaletteViewer falls back to the palette root's
		// default entry.
		activeEntry = entry;
		highlight();
		for (PaletteListener listener : new ArrayList<>(paletteListeners)) {
			listener.activeToolChanged(this, entry);
		}
	}

	public void addPaletteListener(PaletteListener listener) {
		paletteListeners.add(listener);
	}

	public void removePaletteListener(PaletteListener listener) {
		paletteListeners.remove(listener);
	}

	/** Rebuilds the figures from the model. */
	protected void refreshPalette() {
		if (body == null || getControl().isDisposed()) {
			return;
		}
		// Every refresh rebuilds all figures and images from the model; GEF keeps an edit part for
		// each entry and refreshes only the one that changed.
		body.removeAll();
		items.clear();
		disposeImages();
		if (root != null) {
			observe(root);
			addEntries(body, root, false);
		}
		highlight();
	}

	private void observe(PaletteEntry entry) {
		if (observed.add(entry)) {
			entry.addPropertyChangeListener(modelListener);
		}
	}

	private void addEntries(IFigure parent, PaletteContainer container, boolean compact) {
		for (Object o : container.getChildren()) {
			PaletteEntry entry = (PaletteEntry) o;
			observe(entry);
			if (!entry.isVisible()) {
				continue;
			}
			// Every container that is not a toolbar, groups and stacks included, becomes a
			// foldable drawer here, and entries such as separators are not drawn; GEF shows groups
			// without a header, stacks as a drop-down and separators as a line.
			if (entry instanceof PaletteToolbar) {
				IFigure row = new Figure();
				row.setLayoutManager(new FlowLayout(true));
				addEntries(row, (PaletteContainer) entry, true);
				parent.add(row);
			} else if (entry instanceof PaletteContainer) {
				addDrawer(parent, (PaletteContainer) entry);
			} else if (entry instanceof ToolEntry) {
				parent.add(createItem((ToolEntry) entry, compact));
			}
		}
	}

	private void addDrawer(IFigure parent, PaletteContainer drawer) {
		boolean open = !folded.contains(drawer);
		Label title = new Label((open ? "\u25be " : "\u25b8 ") + (drawer.getLabel() == null ? "" : drawer.getLabel()));
		title.setLabelAlignment(PositionConstants.LEFT);
		Clickable header = new Clickable(title);
		header.setOpaque(true);
		header.setBackgroundColor(ColorConstants.button);
		header.addActionListener(e -> {
			if (!folded.remove(drawer)) {
				folded.add(drawer);
			}
			refreshPalette();
		});
		parent.add(header);
		if (open) {
			IFigure list = new Figure();
			ToolbarLayout layout = new ToolbarLayout();
			layout.setStretchMinorAxis(true);
			list.setLayoutManager(layout);
			addEntries(list, drawer, false);
			parent.add(list);
		}
	}

	private Clickable createItem(ToolEntry entry, boolean compact) {
		Image image = image(entry.getSmallIcon());
		String text = entry.getLabel() == null ? "" : entry.getLabel();
		Label label = compact && image != null ? new Label(image) : new Label(text, image);
		label.setLabelAlignment(PositionConstants.LEFT);
		label.setBorder(new MarginBorder(1, 3, 1, 3));
		String tip = entry.getDescription() != null ? entry.getDescription() : text;
		if (!tip.isEmpty()) {
			label.setToolTip(new Label(tip));
		}
		Clickable item = new Clickable(label);
		item.addActionListener(e -> setActiveTool(entry));
		items.put(entry, item);
		return item;
	}

	private Image image(ImageDescriptor descriptor) {
		Image image = descriptor == null ? null : descriptor.createImage(false);
		if (image != null) {
			images.add(image);
		}
		return image;
	}

	private void highlight() {
		for (Map.Entry<ToolEntry, Clickable> e : items.entrySet()) {
			boolean active = e.getKey() == activeEntry;
			e.getValue().setOpaque(active);
			e.getValue().setBackgroundColor(active ? ColorConstants.lightGray : null);
		}
	}

	private void disposeImages() {
		for (Image image : images) {
			image.dispose();
		}
		images.clear();
	}
}
