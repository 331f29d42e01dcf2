/* Stand-in for GEF (org.eclipse.gef.palette): palette entry that creates a tool, written for this project, not the real library. */
package org.eclipse.gef.palette;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.Tool;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A palette entry that makes a tool when it is activated: by default an instance of its tool class
 * (no-argument constructor) given the entry's tool properties.
 */
public abstract class ToolEntry extends PaletteEntry {
	private final Map<Object, Object> toolProperties = new HashMap<>();
	private Class toolClass;

	public ToolEntry(String label, String description, ImageDescriptor smallIcon, ImageDescriptor largeIcon) {
		this(label, description, smallIcon, largeIcon, null);
	}

	public ToolEntry(String label, String description, ImageDescriptor smallIcon, ImageDescriptor largeIcon,
			Class toolClass) {
		super(label, description, smallIcon, largeIcon);
		this.toolClass = toolClass;
	}

	public Tool createTool() {
		if (toolClass == null) {
			return null;
		}
		// A tool class that cannot be instantiated throws IllegalStateException in this stub,
		// whereas GEF's ToolEntry returns null.
		try {
			Tool tool = (Tool) toolClass.getDeclaredConstructor().newInstance();
			tool.setProperties(getToolProperties());
			return tool;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create tool " + toolClass.getName(), e);
		}
	}

	public Class getToolClass() {
		return toolClass;
	}

	public void setToolClass(Class toolClass) {
		this.toolClass = toolClass;
	}

	public Map getToolProperties() {
		return toolProperties;
	}

	public Object getToolProperty(Object key) {
		return toolProperties.get(key);
	}

	public void setToolProperty(Object key, Object value) {
		toolProperties.put(key, value);
	}
}
