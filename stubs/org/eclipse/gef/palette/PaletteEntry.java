/* Stand-in for GEF (org.eclipse.gef.palette): palette model entry, written for this project, not the real library. */
package org.eclipse.gef.palette;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.jface.resource.ImageDescriptor;

/** An entry of the palette model: label, description, id, icons and visibility; changes are announced. */
public abstract class PaletteEntry {
	public static final String PROPERTY_CHANGED = "entry";
	protected final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private String label;
	private String description;
	private String id = "";
	private ImageDescriptor smallIcon;
	private ImageDescriptor largeIcon;
	private boolean visible = true;
	private PaletteContainer parent;

	public PaletteEntry(String label) {
		this(label, null);
	}

	public PaletteEntry(String label, String description) {
		this(label, description, null, null);
	}

	public PaletteEntry(String label, String description, ImageDescriptor smallIcon, ImageDescriptor largeIcon) {
		this.label = label;
		this.description = description;
		this.smallIcon = smallIcon;
		this.largeIcon = largeIcon;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * Every attribute change is announced under the single name PROPERTY_CHANGED, whereas GEF's
	 * PaletteEntry uses a separate property name for the label, the description, each icon and
	 * visibility.
	 */
	protected void changed(Object oldValue, Object newValue) {
		listeners.firePropertyChange(PROPERTY_CHANGED, oldValue, newValue);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		changed(this.label, this.label = label);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		changed(this.description, this.description = description);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? "" : id;
	}

	public ImageDescriptor getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(ImageDescriptor icon) {
		changed(smallIcon, smallIcon = icon);
	}

	public ImageDescriptor getLargeIcon() {
		return largeIcon;
	}

	public void setLargeIcon(ImageDescriptor icon) {
		changed(largeIcon, largeIcon = icon);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		changed(this.visible, this.visible = visible);
	}

	public PaletteContainer getParent() {
		return parent;
	}

	public void setParent(PaletteContainer parent) {
		this.parent = parent;
	}

	public String toString() {
		return getClass().getSimpleName() + "(" + label + ")";
	}
}
