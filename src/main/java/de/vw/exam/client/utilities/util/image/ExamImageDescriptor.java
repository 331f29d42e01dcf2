/*
 * Loads a plug-in icon as SWT image data. It resolves the path first in the named OSGi bundle,
 * then on this class's class path, and falls back to a transparent 16x16 placeholder when the file
 * is missing or unreadable. Equality by plug-in id and path lets image caches share one image for
 * equal descriptors.
 */
package de.vw.exam.client.utilities.util.image;

import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.osgi.framework.Bundle;

/**
 * The image at a path inside a plug-in. The file is looked up in the bundle of that id, else on the class path; when
 * neither has it, the image is a blank (fully transparent) 16x16 placeholder. Equal for equal plug-in id and path.
 */
public class ExamImageDescriptor extends ImageDescriptor {
	private final String pluginId;
	private final String path;

	public ExamImageDescriptor(String pluginId, String path) {
		this.pluginId = pluginId;
		this.path = path;
	}

	@Override
	public ImageData getImageData(int zoom) {
		// Only the 100% zoom level has data; for every other zoom level this returns null.
		return zoom == 100 ? getImageData() : null;
	}

	@Override
	public ImageData getImageData() {
		URL url = locate();
		if (url != null) {
			// Try-with-resources closes the stream; any read or format failure drops to the
			// placeholder, so the result is never null.
			try (InputStream in = url.openStream()) {
				return new ImageData(in);
			} catch (Exception e) {
				// unreadable image: placeholder below
			}
		}
		return blank();
	}

	/**
	 * Returns null for a null path, else the first URL found in the bundle or on the class path.
	 */
	private URL locate() {
		if (path == null) {
			return null;
		}
		try {
			// Platform calls can throw or fail to link when no Eclipse platform runs, as in plain
			// unit tests, so the class-path lookup below still gets its turn.
			Bundle bundle = pluginId == null ? null : Platform.getBundle(pluginId);
			if (bundle != null) {
				URL url = FileLocator.find(bundle, new Path(path), null);
				if (url != null) {
					return url;
				}
			}
		} catch (RuntimeException | LinkageError e) {
			// no platform running: class path below
		}
		ClassLoader loader = ExamImageDescriptor.class.getClassLoader();
		// ClassLoader resource names carry no leading slash, so "/icons/a.gif" is looked up as
		// "icons/a.gif"; the bootstrap loader (null) finds nothing.
		return loader == null ? null : loader.getResource(path.startsWith("/") ? path.substring(1) : path);
	}

	static ImageData blank() {
		// A one-bit image with white at palette index 0. All pixels start at 0, so making index 0
		// transparent leaves the whole image invisible.
		ImageData data = new ImageData(16, 16, 1, new PaletteData(new RGB(255, 255, 255), new RGB(0, 0, 0)));
		data.transparentPixel = 0;
		return data;
	}

	@Override
	public boolean equals(Object o) {
		// A descriptor equals another only when both plug-in id and path match, nulls included.
		return o instanceof ExamImageDescriptor d && Objects.equals(d.pluginId, pluginId) && Objects.equals(d.path, path);
	}

	@Override
	public int hashCode() {
		return Objects.hash(pluginId, path);
	}

	@Override
	public String toString() {
		return "ExamImageDescriptor(" + pluginId + ", " + path + ")";
	}
}
