/* Stand-in for GEF (org.eclipse.gef.palette): palette entry with children, written for this project, not the real library. */
package org.eclipse.gef.palette;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;

/** A palette entry holding other entries; adding or removing children is announced. */
public class PaletteContainer extends PaletteEntry {
	public static final String PROPERTY_CHILDREN = "children";
	private final List<PaletteEntry> children = new ArrayList<>();

	public PaletteContainer(String label, String description, ImageDescriptor icon) {
		super(label, description, icon, icon);
	}

	public List getChildren() {
		return children;
	}

	public void add(PaletteEntry entry) {
		add(children.size(), entry);
	}

	public void add(int index, PaletteEntry entry) {
		// Any entry is accepted here, whereas GEF's PaletteContainer throws
		// IllegalArgumentException for an entry whose type it does not accept.
		if (entry.getParent() != null && entry.getParent() != this) {
			entry.getParent().remove(entry);
		}
		entry.setParent(this);
		children.add(index, entry);
		listeners.firePropertyChange(PROPERTY_CHILDREN, null, entry);
	}

	public void addAll(List entries) {
		for (Object entry : entries) {
			add((PaletteEntry) entry);
		}
	}

	public void remove(PaletteEntry entry) {
		if (children.remove(entry)) {
			entry.setParent(null);
			listeners.firePropertyChange(PROPERTY_CHILDREN, entry, null);
		}
	}
}
