/*
 * Shares SWT images on the UI thread through two caches. One is an ImageRegistry tied to the
 * default display, keyed by strings; it loads icon-path keys from this plug-in on first request
 * and holds any other key only after putImage. The other is the JFace resource manager, which
 * turns descriptors into images shared among equal descriptors.
 */
package de.vw.exam.client.utilities.util.image;

import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Shared images (UI thread). String keys name images of a registry that lives as long as the display: icon paths
 * (such as the {@link ImageConstants}) are loaded from this plug-in on first use, any other key holds only what
 * {@link #putImage(String, Image)} stored. Images for descriptors come from the JFace resource cache.
 */
public final class ImageHelper {
	/** The plug-in that holds the icons. */
	static final String PLUGIN_ID = "de.vw.exam.client.design.sd.diagram";

	/**
	 * Created lazily on the first request and guarded by the synchronized accessor, so it exists
	 * at most once.
	 */
	private static ImageRegistry registry;

	private ImageHelper() {
	}

	private static synchronized ImageRegistry registry() {
		if (registry == null) {
			// A registry bound to the display disposes its images when that display is disposed.
			registry = new ImageRegistry(Display.getDefault());
		}
		return registry;
	}

	/**
	 * The check ignores case: "ICONS/obj16/X.PNG" qualifies, while "icons/readme.txt" and
	 * "other/a.gif" do not.
	 */
	private static boolean isIconPath(String key) {
		String k = key.toLowerCase();
		return k.startsWith("icons/") && (k.endsWith(".gif") || k.endsWith(".png"));
	}

	/** The image under the key; null for an unknown key. */
	public static Image getImage(String key) {
		if (key == null) {
			return null;
		}
		ImageRegistry r = registry();
		// A descriptor is registered only while the key has neither a descriptor nor an image.
		// ImageRegistry.put would reject a used key, and the registry builds the image lazily in
		// get.
		if (r.getDescriptor(key) == null && r.get(key) == null && isIconPath(key)) {
			r.put(key, new ExamImageDescriptor(PLUGIN_ID, key));
		}
		return r.get(key);
	}

	/** The image of the descriptor, created once per (equal) descriptor; null for null or an unloadable image. */
	public static Image getImage(ImageDescriptor descriptor) {
		if (descriptor == null) {
			return null;
		}
		try {
			// The shared resource manager keys images by descriptor equality.
			// DeviceResourceException means the image could not be created, and that becomes null.
			return JFaceResources.getResources(Display.getDefault()).createImage(descriptor);
		} catch (DeviceResourceException e) {
			return null;
		}
	}

	/** The descriptor under the key; null for an unknown key. */
	public static ImageDescriptor getImageDescriptor(String key) {
		if (key == null) {
			return null;
		}
		ImageDescriptor d = registry().getDescriptor(key);
		if (d == null && isIconPath(key)) {
			// For an icon path the image lookup registers the descriptor as a side effect, so it
			// is read again afterwards.
			getImage(key);
			d = registry().getDescriptor(key);
		}
		return d;
	}

	/** The descriptor itself: descriptors need no registration. */
	public static ImageDescriptor getImageDescriptor(ImageDescriptor descriptor) {
		return descriptor;
	}

	/** Stores the image under the key, replacing an earlier one; the registry disposes it with the display. */
	public static void putImage(String key, Image image) {
		ImageRegistry r = registry();
		// ImageRegistry.put refuses a key already in use, so any earlier entry is removed first.
		r.remove(key);
		r.put(key, image);
	}
}
